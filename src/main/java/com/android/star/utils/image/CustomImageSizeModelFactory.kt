/*
 * Glide factory that builds the loader for CustomImageSizeModelInterface models. It fetches the
 * registered GlideUrl-to-InputStream loader and wraps it in CustomImageSizeUrlLoader, so the
 * actual download reuses Glide's URL loading.
 */
package com.android.star.utils.image

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class CustomImageSizeModelFactory :ModelLoaderFactory<CustomImageSizeModelInterface,InputStream>{
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<CustomImageSizeModelInterface, InputStream> {
        val loader = multiFactory.build(GlideUrl::class.java, InputStream::class.java)

        return CustomImageSizeUrlLoader(loader)

    }

    /**
     * The factory keeps no state, so there is nothing to release.
     */
    override fun teardown() {}
}
