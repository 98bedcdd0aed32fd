/*
 * Binds each drawable resource id in the list to a row's img_picture ImageView through
 * ImageLoader.loadResourceImage with the adapter's context. Rows whose helper or image view is
 * null are left unchanged.
 */
package com.android.star.activity.main.adapter

import android.widget.ImageView

import com.android.star.R
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShopDetailPictureAdapter(layoutResId: Int, data: List<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {

    /**
     * 加载图片
     */
    override fun convert(helper: BaseViewHolder?, item: Int) {
        helper?.let {
            val imageView = it.getView<ImageView>(R.id.img_picture)
            imageView?.let {
                ImageLoader.loadResourceImage(
                    mContext,
                    item,
                    imageView
                )
            }

        }
    }
}
