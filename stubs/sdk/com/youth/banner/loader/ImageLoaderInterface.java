// Stand-in for banner 1.4.x, the app's fork com.youth.banner (not served): builds one page's view
// and shows one image entry in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayView(Context context, Object path, T view);

    T createView(Context context);
}
