/*
 * Lists card price options with single selection and reports the chosen option's id and price to a
 * registered listener. Each row shows one of three price layouts: renewal discount, rebate type
 * "1", or plain sale price. Selection lives in selectedPosition. A tap marks the new row directly
 * and sends a partial update to the old row, and the payload overload of onBindViewHolder then
 * clears only that row's check image. The listener must be set before rows are bound, or those
 * rows get no click handler.
 */
package com.android.star.activity.mine.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.star.R
import com.android.star.model.mine.UnlimitedCardConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EnjoyCardPriceAdapter(layoutResId: Int, dataEntity: List<UnlimitedCardConfig>?, private val discounted: Boolean?, private val rebateType:String?) : BaseQuickAdapter<UnlimitedCardConfig, BaseViewHolder>(layoutResId, dataEntity) {

    /**
     * -1 means nothing is selected yet; otherwise it is the adapter position of the checked row.
     */
    private var selectedPosition = -1
    private var listener: OnItemClickListener? = null

    /**
     * A non-empty payload is a selection-only update: the first payload is the checked state for
     * img_check, and the rest of the row is left as it is.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, positions: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, positions)
        } else {
            val imageView = holder.getView<ImageView>(R.id.img_check)
            imageView.isSelected = (payloads[0] as Boolean)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: UnlimitedCardConfig) {
        val imgCheck: ImageView? = helper?.getView(R.id.img_check)

        helper?.setText(R.id.tv_date_time, "${item.cycle}个${item.description}")
        val tvRebate: TextView? = helper?.getView(R.id.tv_rebate)
        val tvRebate11: TextView?= helper?.getView(R.id.tv_rebate11)  //折扣
        val tvTimeActivity11: TextView? = helper?.getView(R.id.tv_time_activity11)

        when {
            // Discounted must not be null here, because a null value throws; it takes priority
            // over rebateType.
            discounted!! -> {
                tvRebate11?.visibility = View.GONE
                tvTimeActivity11?.visibility = View.GONE
                tvRebate?.visibility = View.VISIBLE
                tvRebate?.text = "${item.discountStr}折"
                helper?.setText(R.id.tv_price, "¥${item.renewalPrice}元")
                helper?.setText(R.id.tv_price_info, "原价¥${item.salePrice}元")
            }
            TextUtils.equals(rebateType,"1") -> {
                tvRebate?.visibility = View.GONE
                tvRebate11?.visibility = View.VISIBLE
                tvRebate11?.text = "${item.discountStr}折"
                helper?.setText(R.id.tv_price, "¥${item.reducedPrice}元")
                helper?.setText(R.id.tv_price_info, "原价¥${item.salePrice}元")
            }
            else -> {
                tvRebate11?.visibility = View.GONE
                tvRebate?.visibility = View.GONE
                tvTimeActivity11?.visibility = View.GONE
                helper?.setText(R.id.tv_price, "¥${item.salePrice}元")
                // Splits the sale price over the cycle; for example, a sale price of 300 with a
                // cycle of 3 shows 100 per month.
                helper?.setText(R.id.tv_price_info, "¥${item.salePrice / item.cycle}/月")
            }

        }

        // The first bound row marked "YES" becomes the default, but only while nothing else has
        // been selected.
        if (selectedPosition == -1 && TextUtils.equals(item.defaultStatus, "YES")) {
            selectedPosition = helper!!.adapterPosition
        }
        // Recomputed on every bind, so a recycled row shows the correct check state for its new
        // position.
        imgCheck?.isSelected = helper?.adapterPosition == selectedPosition

        if (listener != null && helper != null) {
            // The click handler is attached only when a listener already exists at bind time.
            helper.itemView?.setOnClickListener {
                // Tapping the row that is already selected skips the selection change but still
                // reports its price below.
                if(selectedPosition != helper.adapterPosition){
                    imgCheck?.isSelected = true
                    if (selectedPosition != -1)
                        // The payload false sends the old row through the payload branch above,
                        // which only unchecks it.
                        notifyItemChanged(selectedPosition, false)

                    selectedPosition = helper.adapterPosition
                }

                when{
                    discounted==true -> {
                        listener!!.onPriceSelected(item.id,item.renewalPrice)
                    }
                    TextUtils.equals(rebateType,"1") -> {
                        listener!!.onPriceSelected(item.id,item.reducedPrice)
                    }
                    else -> {
                        listener!!.onPriceSelected(item.id, item.salePrice)
                    }
                }
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onPriceSelected(priceId:Int,price:Int)
    }
}
