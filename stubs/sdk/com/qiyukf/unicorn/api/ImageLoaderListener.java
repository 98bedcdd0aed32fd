// Stand-in for Qiyu (Unicorn) customer-service chat (not served; an outside service): receives a loaded image.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);
}
