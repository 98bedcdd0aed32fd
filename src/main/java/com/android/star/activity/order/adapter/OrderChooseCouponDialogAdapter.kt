/*
 * Lists usable coupons in a dialog that allows one selection at a time. selectedPosition holds the
 * adapter position of the chosen row, or -1 for none, and selectedBean holds the chosen coupon,
 * which callers read through getSelectedBean.
 */
package com.android.star.activity.order.adapter

import android.widget.TextView

import com.android.star.R
import com.android.star.model.mine.UserActivityRightsResponseModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderChooseCouponDialogAdapter(layoutResId: Int, data: List<UserActivityRightsResponseModel.UsableResultBean>?) :
        BaseQuickAdapter<UserActivityRightsResponseModel.UsableResultBean, BaseViewHolder>(layoutResId, data) {

    private var selectedBean: UserActivityRightsResponseModel.UsableResultBean? = null

    private var selectedPosition = -1

    fun getSelectedBean(): UserActivityRightsResponseModel.UsableResultBean? {
        return selectedBean
    }

    fun setSelectedBean(selectedBean: UserActivityRightsResponseModel.UsableResultBean?) {
        this.selectedBean = selectedBean
    }

    /**
     * The row index is looked up before selectedBean is nulled. Payload 0 redraws that row, and
     * convert then marks it unselected because selectedPosition is already -1.
     */
    fun clearSelection() {
        selectedPosition = -1
        notifyItemChanged(data.indexOf(selectedBean), 0)
        selectedBean = null
    }

    override fun convert(helper: BaseViewHolder, bean: UserActivityRightsResponseModel.UsableResultBean) {
        val nameTv = helper.getView<TextView>(R.id.tv_title)
        nameTv.text = bean.name
        // Selection is recomputed from selectedPosition on every bind, so a recycled row never
        // keeps a stale highlight.
        bean.isSelected = selectedPosition == helper.adapterPosition
        nameTv.isSelected = bean.isSelected
        nameTv.setOnClickListener {
            // Tapping a new row selects it and refreshes the old row so it redraws unselected;
            // tapping the selected row clears the selection.
            if (selectedPosition != helper.adapterPosition) {
                nameTv.isSelected = true
                bean.isSelected = true
                setSelectedBean(bean)
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition, 0)
                }
                selectedPosition = helper.adapterPosition
            } else {
                nameTv.isSelected = false
                bean.isSelected = false
                selectedPosition = -1
                setSelectedBean(null)
            }
        }
    }

}
