/*
 * Shows deposit records as an expandable list, where each FREEZE binds as a title row (type 0) or
 * a content row (type 1) using the layouts registered in init. A title row shows the deposit
 * amount and commodity name, and a click expands or collapses it. A content row shows the
 * thumbnail, purchase status and start date. The item's isExpanded flag drives both the divider
 * visibility and the arrow's selected state, so both follow each expand or collapse.
 */
package com.android.star.activity.mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.android.star.R
import com.android.star.model.mine.FREEZE
import com.android.star.utils.DateUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class UserCashPledgeAdapter(data: MutableList<FREEZE>?) : BaseMultiItemQuickAdapter<FREEZE, BaseViewHolder>(data) {
    init {
        // 0: 标题类型, 1: 内容类型
        addItemType(0, R.layout.user_cash_pledge_item_title_layout)
        addItemType(1, R.layout.user_cash_pledge_item_content_layout)
    }

    override fun convert(helper: BaseViewHolder?, item: FREEZE) {
        if (helper != null) {
            // The view type comes from the holder, and a type other than 0 or 1 binds nothing.
            when (helper.itemViewType) {
                0 -> {
                    //设置商品价格
                    helper.setText(R.id.tv_cash_pledge_order_price, mContext.getString(R.string.double_price, UiUtils.formatPrice(mContext,item.depositAmount)))
                    //设置商品名称
                    helper.setText(R.id.tv_cash_pledge_order_title, item.commodityName)

                    //控制分割线
                    val lineParent: View = helper.getView(R.id.line_parent)
                    val imgCashPledgeOrderExpand: ImageView = helper.getView(R.id.img_cash_pledge_order_expand)
                    // INVISIBLE keeps the divider's space, so the title row's height stays the
                    // same when it is expanded or collapsed.
                    lineParent.visibility = if (item.isExpanded) View.INVISIBLE else View.VISIBLE

                    imgCashPledgeOrderExpand.isSelected = item.isExpanded
                    // A new listener is set on each bind. adapterPosition is read at click time,
                    // so it gives the row's current position even after earlier expansions shifted
                    // it.
                    helper.itemView.setOnClickListener {
                        if (item.isExpanded) {
                            collapse(helper.adapterPosition)
                        } else {
                            expand(helper.adapterPosition)
                        }
                    }
                }
                1 -> {
                    //显示商品图片

                    val imgCashPledgeOrderProduct: ImageView = helper.getView(R.id.img_cash_pledge_order_product)
                    // The width uses integer arithmetic: 1080 / 25 = 43, and 43 * 6 = 258. New
                    // RelativeLayout params replace the old ones, and the height wraps the
                    // content.
                    imgCashPledgeOrderProduct.layoutParams = RelativeLayout.LayoutParams(UiUtils.getWidth() / 25 * 6, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    ImageLoader.loadImage(mContext, item.thumbnail, imgCashPledgeOrderProduct)
                    //设置商品状态
                    helper.setText(R.id.tv_cash_pledge_order_status, item.purchaseStatus)
                    //设置商品日期
                    helper.setText(R.id.tv_cash_pledge_order_date, mContext.getString(R.string.deposit_order_start_time, DateUtils.formatDate(item.rentStartDatetime, "yyyy-MM-dd")))

                }
            }
        }
    }
}
