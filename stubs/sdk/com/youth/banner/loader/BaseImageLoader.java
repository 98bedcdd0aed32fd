// Stand-in for banner 1.4.x, the app's fork com.youth.banner (not served): a loader whose pages are
// plain ImageViews; subclasses only draw the image.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class BaseImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
