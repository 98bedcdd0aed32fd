/*
 * Shows Time slots as a single-choice list. Tapping a slot marks it selected, rebinds the
 * previously chosen row, stamps timeType onto the slot and posts it on the default EventBus.
 * Replacing the data clears the choice. If the old index was inside the old list, it also posts a
 * Time built with isClear = true.
 */
package com.android.star.activity.logistics.adapter

import android.view.View
import android.widget.TextView
import com.android.star.R
import com.android.star.model.order.Time
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class AppointmentReturnAdapter(layoutResId:Int, dataList:MutableList<Time>?) :BaseQuickAdapter<Time,BaseViewHolder>(layoutResId,dataList){
    /**
     * -1 means no slot is chosen; otherwise it holds the adapter position of the chosen slot.
     */
    private var selectedPosition = -1
    var timeType:String? = null
    override fun convert(helper: BaseViewHolder, item: Time) {
        helper.getView<TextView>(R.id.tv_date_check).run {
            this.text = mContext.getString(R.string.order_time_title,item.start,item.end)
            // Each rebind recomputes the state from selectedPosition, so a recycled view never
            // keeps another row's highlight.
            isSelected = selectedPosition == helper.adapterPosition
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Tapping the already chosen slot skips reselection but still stamps and
                    // reposts it below.
                    if (selectedPosition != helper.adapterPosition){
                        isSelected = true
                        if (selectedPosition != -1){
                            notifyItemChanged(selectedPosition,0)
                        }
                        selectedPosition = helper.adapterPosition
                    }
                    // A null timeType leaves the slot's own timeType unchanged.
                    timeType?.let { item.timeType = it }
                    EventBus.getDefault().post(item)
                }
            })
        }
    }

    override fun setNewData(data: MutableList<Time>?) {
        if (selectedPosition != -1){
            val oldPosition = selectedPosition
            selectedPosition = -1
            notifyItemChanged(oldPosition,0)
            // The check reads the list still held before super replaces it.
            if (oldPosition < this.data.size){
                EventBus.getDefault().post(Time(isClear = true))
            }
        }
        super.setNewData(data)
    }
}
