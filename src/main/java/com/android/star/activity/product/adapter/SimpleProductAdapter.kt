/*
 * Binds product list items to a simple row: loads the thumbnail when present and fills the quota
 * container with one star image per unit of commodityInfo.freezedQuota. Unlike the shopping bag
 * adapter, it sets no listeners and keeps no tag, so the image is requested on every bind.
 */
package com.android.star.activity.product.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.android.star.R
import com.android.star.model.product.ProductResponseModel
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SimpleProductAdapter(layoutResId: Int, data: MutableList<ProductResponseModel.CommodityListBean>) :
    BaseQuickAdapter<ProductResponseModel.CommodityListBean, BaseViewHolder>(layoutResId, data) {
    /**
     * helper is nullable, and when it is null no part of the row is bound. A null thumbnail skips
     * the load and leaves whatever image the recycled view held.
     */
    override fun convert(helper: BaseViewHolder?, item: ProductResponseModel.CommodityListBean) {
        item.apply {
            helper?.apply {
                thumbnail?.apply {
                    val imgProduct = getView<View>(R.id.img_product) as ImageView
                    ImageLoader.loadImage(mContext, this, imgProduct)
                }
                val linearLayout = getView<View>(R.id.quota_container) as LinearLayout
                val quota = commodityInfo.freezedQuota
                // Old stars are removed first so a rebound row shows exactly one star per
                // quota unit, e.g. quota 2 gives 2 stars and quota 0 none.
                linearLayout.removeAllViews()
                if (quota > 0) {
                    for (j in 0 until quota) {
                        val quotaView = ImageView(mContext)
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Half-dp margins on each side space the stars more tightly than the
                        // shopping bag rows' 1dp.
                        params.setMarginStart(UiUtils.dp2px(mContext, .5f))
                        params.setMarginEnd(UiUtils.dp2px(mContext, .5f))

                        quotaView.layoutParams = params
                        quotaView.setImageResource(R.drawable.ic_star_light)
                        quotaView.setBackgroundResource(R.color.transparent)
                        linearLayout.addView(quotaView)
                    }
                }
            }
        }
    }
}
