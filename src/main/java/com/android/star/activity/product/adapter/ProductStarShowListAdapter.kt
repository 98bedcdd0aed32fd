/*
 * Binds one star-show entry: nickname, comment text, a round head image and the first picture of
 * the entry. Every field is reset before it is filled. This way a recycled row never shows text or
 * images from the row it held before.
 */
package com.android.star.activity.product.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.android.star.R
import com.android.star.model.product.ProductStarShowListModel
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 明星秀列表
 */
class ProductStarShowListAdapter(
    layoutResId: Int,
    data: MutableList<ProductStarShowListModel.DataBean.ContentBean>?
) :
    BaseQuickAdapter<ProductStarShowListModel.DataBean.ContentBean, BaseViewHolder>(
        layoutResId,
        data
    ) {

    override fun convert(
        helper: BaseViewHolder,
        item: ProductStarShowListModel.DataBean.ContentBean
    ) {
        val ivStar: ImageView = helper.getView(R.id.iv_headimage)
        val ivComment: ImageView = helper.getView(R.id.iv_comment_image)
        val tvNickName: TextView = helper.getView(R.id.tv_nick_name)
        val tvCommentDes: TextView = helper.getView(R.id.tv_comment_description)

        // An empty nickname or comment clears the text view.
        if (!TextUtils.isEmpty(item.nickName)) {
            tvNickName.text = item.nickName
        } else tvNickName.text = ""

        if (!TextUtils.isEmpty(item.comment)) {
            tvCommentDes.text = item.comment
        } else tvCommentDes.text = ""

        // If headImage is empty, the drawable is cleared instead, so a recycled row does not keep
        // an old avatar.
        if (!TextUtils.isEmpty(item.headImage)) {
            val imgUrl: String = item.headImage
            // The 40 dp target is converted to pixels for the current density; for example, at
            // density 3.0 it becomes 120 px.
            val imageSize: Int = UiUtils.instance.dp2px(mContext, 40F)
            ImageLoader.loadCircleImage(
                mContext,
                imgUrl,
                imageSize,
                ivStar
            )
        } else ivStar.setImageDrawable(null)


        //明星秀图片url
        val commentUrl: String? = item.src?.firstOrNull()?.imgUrl
        // Only the first entry of src is shown, and nothing is loaded when src is null or empty
        // or its image is null.
        ivComment.setImageDrawable(null)
        // let runs only for a non-null URL, so a missing picture leaves the view blank.
        commentUrl?.let {
            ImageLoader.loadImage(mContext, it, ivComment)
        }
    }
}
