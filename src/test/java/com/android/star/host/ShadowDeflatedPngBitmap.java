package com.android.star.host;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.io.OutputStream;

/**
 * Android's Bitmap.compress(PNG, quality, …) ignores the quality: a PNG is always deflated (lossless).
 * Robolectric's legacy bitmap turns quality 100 into no deflating at all, so the share screens' 150×150
 * thumbnail (UiUtils.bitmapToBytes) comes out at 90 KB, over the 64 KB that the WeChat SDK takes. This
 * one deflates a PNG fully, as Android does; the rest is ShadowLegacyBitmap's.
 */
@Implements(Bitmap.class)
public class ShadowDeflatedPngBitmap extends ShadowLegacyBitmap {
    @Implementation
    protected boolean compress(Bitmap.CompressFormat format, int quality, OutputStream stream) {
        return super.compress(format, format == Bitmap.CompressFormat.PNG ? 0 : quality, stream);
    }
}
