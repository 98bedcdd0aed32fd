/*
 * Binds posts shown in a two-column grid: comment count, nickname, like number, round avatar,
 * rounded cover photo and an audit badge. Items are typed Any but are cast to the content model on
 * every full bind. A bind that carries payloads updates only the like number, so a single row can
 * be refreshed without reloading its images. The cover height follows the image's "width*height"
 * size string, clamped between two dp limits.
 */
package com.android.star.fragment.main.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.star.R
import com.android.star.model.home.StarShowDataResponseModelPlus
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StarShowAdapter(layoutResId: Int, data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Any item that is not the content model throws a ClassCastException here.
        bindContentItem(helper, item as StarShowDataResponseModelPlus.DataBean.ContentBean)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        bindWithPayloads(holder, position, payloads)
    }

    /**
     * With no payloads, super runs a full bind through convert. Otherwise only the first payload's
     * text goes into the like view, replacing the browse number set by a full bind.
     */
    fun bindWithPayloads(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads as MutableList<Any>)
        } else {
            var tvLike: TextView = holder.getView<TextView>(R.id.tv_praise_number)
            tvLike.setText(payloads[0].toString())
        }
    }


    protected fun bindContentItem(helper: BaseViewHolder, item: StarShowDataResponseModelPlus.DataBean.ContentBean) {
        helper.setText(R.id.tv_comment_number, item.comment)
        helper.setText(R.id.tv_nick_name, item.nickName)
        helper.setText(R.id.tv_praise_number, item.browseNumber.toString())

        var mIvHeadImage = helper.getView<ImageView>(R.id.iv_head_image)//头像
        val usrImage: String? = item.headImage
        if (usrImage != null) {
            ImageLoader.loadCircleImageAgainLoading(mContext, usrImage, UiUtils.dp2px(mContext, 0f), mIvHeadImage)
        }

        var mIvPhotoTop = helper.getView<ImageView>(R.id.iv_photo_top)
        var srcItem: List<StarShowDataResponseModelPlus.DataBean.ContentBean.SrcBean>? =  item.src

        // When the post has no pictures, the cover's size and image are left as they are.
        srcItem?.takeIf { it.isNotEmpty() }?.let {
            val imgUrl = srcItem.get(0).imgSize

            // A size string without '*' becomes null here through takeIf, so the width and height
            // are null and the height is left unchanged.
            var widthPx = imgUrl?.indexOf('*')?.takeIf { it >= 0 }
            var allLength: Int? = imgUrl?.length

            var width: String? = widthPx?.let { imgUrl?.substring(0, it) }
            var height: String? = widthPx?.let { allLength?.let { it1 -> imgUrl?.substring(it + 1, it1) } }

            val layoutParams = mIvPhotoTop.getLayoutParams() as RelativeLayout.LayoutParams
            // Half the screen width less 24 px, one grid column. With a width of 1080 this is 528,
            // and a size of "1000*1500" scales to 528 / 1000 * 1500 = 792. That is then capped at
            // dp2px(215f) or raised to dp2px(125f) when it falls outside them. Text that is not
            // numeric throws in toFloat.
            val itemWidth = ((UiUtils.getWidth() - 24) / 2).toFloat()
            layoutParams.width = itemWidth.toInt();
            if (width == null || height == null) {
                // An image size missing or without its '*' leaves the height as it is.
            } else if (((itemWidth + 0f)/(width.toFloat()) * height.toFloat()).toInt() > UiUtils.dp2px(mContext, 215f)) {
                layoutParams.height = UiUtils.dp2px(mContext, 215f)
            } else if (((itemWidth + 0f)/ width.toFloat() * height.toFloat()).toInt() < UiUtils.dp2px(mContext, 125f)) {
                layoutParams.height = UiUtils.dp2px(mContext, 125f)
            } else {
                layoutParams.height = ((itemWidth + 0f)/ width.toFloat() * height.toFloat()).toInt()
            }

            mIvPhotoTop.setLayoutParams(layoutParams);

            // The URL is tagged on the view so that a recycled row reloads the photo only when the
            // URL changes. A null imgUrl throws at the !! when a load is needed.
            if (mIvPhotoTop.getTag(R.id.iv_photo_top) == null || !TextUtils.equals(mIvPhotoTop.getTag(R.id.iv_photo_top) as CharSequence?, srcItem.get(0).imgUrl)) {
                mIvPhotoTop.setTag(R.id.iv_photo_top, srcItem.get(0).imgUrl)
                ImageLoader.loadRoundedImage(mContext, srcItem.get(0).imgUrl!!, 5, layoutParams.width, layoutParams.height, mIvPhotoTop)
            }
        }


        // Putting the constant first means a null status shows no badge.
        if ("NOT_AUDIT" == item.status) {
            helper.setVisible(R.id.iv_verify_status, true)

        } else {
            helper.setVisible(R.id.iv_verify_status, false)

        }

    }
}
