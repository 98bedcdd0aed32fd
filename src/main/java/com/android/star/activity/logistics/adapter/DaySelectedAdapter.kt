/*
 * Shows Day entries with one day selected at a time, starting at position 0. A tap on a different
 * day moves the selection, rebinds the old row and reports the new position to the listener given
 * at construction. setNewData resets the selection to 0 before swapping the data.
 */
package com.android.star.activity.logistics.adapter

import android.view.View
import android.widget.TextView
import com.android.star.R
import com.android.star.model.order.Day
import com.android.star.utils.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DaySelectedAdapter(layoutResId:Int,dataList:MutableList<Day>?, itemPositionSelectedListener: DialogUtils.ItemPositionSelectedListener) :BaseQuickAdapter<Day,BaseViewHolder>(layoutResId,dataList){
    /**
     * There is no "none" state here: 0 is both the default and the reset value.
     */
    var selectedPosition = 0
    private val itemListener = itemPositionSelectedListener
    override fun convert(helper: BaseViewHolder, item: Day) {
        helper.getView<TextView>(R.id.tv_date_check).run {
            this.text = item.dayName
            isSelected = selectedPosition == helper.adapterPosition
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // A tap on the day already selected does nothing, and the listener is not
                    // called.
                    if (selectedPosition != helper.adapterPosition){
                        isSelected = true
                        notifyItemChanged(selectedPosition,0)
                        selectedPosition = helper.adapterPosition
                        itemListener.onItemPositionSelected(selectedPosition)
                    }
                }
            })
        }
    }

    override fun setNewData(data: MutableList<Day>?) {
        // The old row is refreshed only when it was not 0, since a reset from 0 to 0 changes
        // nothing.
        if (selectedPosition != 0){
            val oldPosition = selectedPosition
            selectedPosition = 0
            notifyItemChanged(oldPosition,0)
        }
        super.setNewData(data)
    }
}
