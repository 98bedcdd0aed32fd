/*
 * Image loader for the Unicorn API, backed by Glide. loadImage decodes the uri into a Bitmap
 * through the application context and passes it to the listener. loadImageSync always returns
 * null.
 */
package com.android.star.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

class GlideImageLoader(context: Context) : UnicornImageLoader {


    /**
     * Requests made with the application context follow the application's lifecycle rather than
     * that of an activity.
     */
    private val appContext: Context = context.applicationContext


    override fun loadImageSync(uri: String, width: Int, height: Int): Bitmap? {
        return null
    }

    override fun loadImage(uri: String, width: Int, height: Int, listener: ImageLoaderListener?) {
        // The width and height arguments are not passed to Glide, so they do not affect the
        // decoded size.
        GlideApp.with(appContext).asBitmap().load(uri).into(object : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {

            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // With a null listener, the decoded bitmap is simply dropped.
                listener?.onLoadComplete(resource)
            }
        })
    }


}
