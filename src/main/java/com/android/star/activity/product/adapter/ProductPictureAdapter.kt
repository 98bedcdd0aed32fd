/*
 * Loads one image URL into each row's ImageView; the list data is plain strings, and all loading
 * is left to ImageLoader.
 */
package com.android.star.activity.product.adapter

import android.widget.ImageView
import com.android.star.R
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductPictureAdapter(layoutResId: Int, data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * The item is passed unchanged as the image address, so no placeholder is set here.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        val imageView: ImageView = helper.getView(R.id.imageView)
        ImageLoader.loadImage(mContext, item, imageView)
    }
}
