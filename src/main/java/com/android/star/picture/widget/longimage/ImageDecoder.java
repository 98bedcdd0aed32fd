package com.android.star.picture.widget.longimage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * 图形解码器
 */
public interface ImageDecoder {

    /**
     * 解析指定的图形文件
     */
    Bitmap decode(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

}
