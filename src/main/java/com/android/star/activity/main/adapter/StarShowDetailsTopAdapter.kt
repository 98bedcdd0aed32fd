/*
 * Pages through image URLs, creating a center-cropped ImageView per page and loading each URL as a
 * bitmap through Glide. When a bitmap arrives, the page height is worked out from its aspect ratio
 * at screen width, capped at 415dp, and written into the caller's imageHeights at that page's
 * index. imageHeights therefore needs at least as many slots as there are URLs. A failed load
 * leaves the view empty and its height slot unchanged.
 */
package com.android.star.activity.main.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.android.star.utils.UiUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class StarShowDetailsTopAdapter(private val imageHeights: IntArray, private val imageUrls: List<String>) :
    PagerAdapter() {
    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(container.context)
            .asBitmap()
            .load(imageUrls[position])
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceReady(
                    loadedImage: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Example: a 1000×800 bitmap on a 1080px-wide screen gives ratio 0.8 and a
                    // height of 864. At density 3 the 415dp cap is 1245px, so 864 is kept. A
                    // 1000×2000 bitmap would give 2160 and be capped to 1245.
                    val ratio =
                        loadedImage.height.toFloat() / loadedImage.width
                    val imageHeight = (ratio * UiUtils.getScreenWidth(container.context)).toInt()
                    val controlHeight =
                        UiUtils.dp2px(
                            container.context,
                            415f
                        )
                    if (imageHeight > controlHeight) {
                        imageHeights[position] = controlHeight
                    } else {
                        imageHeights[position] = imageHeight
                    }
                    imageView.setImageBitmap(loadedImage)
                }
            })
        container.addView(imageView)
        return imageView
    }

    /**
     * The key object returned by instantiateItem is the ImageView itself, so a page matches only
     * its own view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
