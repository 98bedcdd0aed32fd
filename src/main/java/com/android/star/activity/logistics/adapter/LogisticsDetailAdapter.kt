/*
 * Draws each PurchaseOperateMap as one entry on a vertical timeline. The first text combines title
 * and createDatetime through the order_logistics string, and the second shows the description. The
 * connector lines are visible by default and hidden at the ends: the first row has no line above,
 * and the last has no line below and no divider.
 */
package com.android.star.activity.logistics.adapter

import android.view.View
import com.android.star.R
import com.android.star.model.logistics.PurchaseOperateMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.ParseException

class LogisticsDetailAdapter(layoutResId:Int, dataList:MutableList<PurchaseOperateMap>?) :BaseQuickAdapter<PurchaseOperateMap,BaseViewHolder>(layoutResId,dataList){

    override fun convert(helper: BaseViewHolder, item: PurchaseOperateMap) {
        val lineTop = helper.getView<View>(R.id.line_top)
        val lineBottom = helper.getView<View>(R.id.line_bottom)
        val lineDivider = helper.getView<View>(R.id.line_divider)
        // All three views are reset to visible first, because a recycled holder may still carry
        // INVISIBLE from an end row.
        lineTop.visibility = View.VISIBLE
        lineBottom.visibility = View.VISIBLE
        lineDivider.visibility = View.VISIBLE
        // With three items, row 0 hides line_top, row 2 hides line_bottom and line_divider, and
        // row 1 keeps all three.
        if (data.size > 1){
            if (helper.adapterPosition == 0)
                lineTop.visibility = View.INVISIBLE
            if (helper.adapterPosition == data.size - 1){
                lineBottom.visibility = View.INVISIBLE
                lineDivider.visibility = View.INVISIBLE
            }
        }else if (data.size > 0){
            lineTop.visibility = View.INVISIBLE
            lineBottom.visibility = View.INVISIBLE
            lineDivider.visibility = View.INVISIBLE
        }
        try {
            helper.setText(R.id.tv_logistics_date,mContext.getString(R.string.order_logistics,item.title, item.createDatetime))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        helper.setText(R.id.tv_logistics_content,item.description)
    }
}
