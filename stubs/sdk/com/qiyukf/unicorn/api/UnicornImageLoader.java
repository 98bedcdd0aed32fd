// Stand-in for Qiyu (Unicorn) customer-service chat (not served; an outside service): the image loader
// the app hands to init.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    /** The image at uri if it can be had at once, else null. */
    Bitmap loadImageSync(String uri, int width, int height);

    /** Loads the image at uri and passes it to the listener. */
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
