package com.android.star.picture.widget.longimage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 *  图形区域解析器
 *  对指定的图形进行阶段性的绘制，完成后做资源回收
 */
public interface ImageRegionDecoder {

    /**
     * 读取指定Uri图片的尺寸
     */
    Point readDimensions(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    /**
     * 解码指定区域
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * 是否可以解析
     */
    boolean isReady();

    /**
     * 对当前图片数据清理，节省资源
     */
    void recycle();

}
