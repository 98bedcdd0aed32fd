/*
 * Sets Glide's app-wide defaults and registers a loader so that CustomImageSizeModelInterface
 * models can be fetched as InputStreams. Glide reads this class through the @GlideModule
 * annotation.
 */
package com.android.star.utils.image

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream

/**
 * Glide 全局配置：默认使用 RGB_565 解码并禁用硬件位图，
 * 同时为 [CustomImageSizeModelInterface] 注册自定义的模型加载器。
 */

@GlideModule
class SmartImageSizeGlideModule : AppGlideModule() {
    /**
     * PREFER_RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. Disallowing hardware
     * bitmaps keeps their pixels in ordinary memory, where code can read them.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder
            .setDefaultRequestOptions(
                RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .disallowHardwareConfig())
            .setLogLevel(Log.INFO)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append adds this loader after Glide's built-in loaders for the model type, giving it the
        // lowest priority.
        registry.append(CustomImageSizeModelInterface::class.java, InputStream::class.java, CustomImageSizeModelFactory())
    }

    /**
     * Returning false stops Glide from also reading modules declared in the manifest.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
