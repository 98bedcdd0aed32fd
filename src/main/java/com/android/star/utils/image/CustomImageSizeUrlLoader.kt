/*
 * Glide URL loader that asks each model for its URL at Glide's target width and height. It then
 * hands that string to the wrapped GlideUrl loader to fetch the stream.
 */
package com.android.star.utils.image

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream

class CustomImageSizeUrlLoader(concreteLoader: ModelLoader<GlideUrl, InputStream>) :
    BaseGlideUrlLoader<CustomImageSizeModelInterface>(concreteLoader) {

    override fun getUrl(customImageSizeModelInterface: CustomImageSizeModelInterface, width: Int, height: Int, options: Options): String {
        return customImageSizeModelInterface.getSizedUrl(width, height)
    }

    /**
     * Returning true claims every model of this type, so no other loader is tried for it.
     */
    override fun handles(customImageSizeModelInterface: CustomImageSizeModelInterface): Boolean {
        return true
    }
}
