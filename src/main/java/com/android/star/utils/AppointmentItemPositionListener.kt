package com.android.star.utils

import android.widget.TextView
import com.android.star.R
import com.android.star.activity.logistics.adapter.AppointmentReturnAdapter
import com.android.star.model.order.Day

/**
 * Shows the time slots and the hint texts of the day at a position of the return-appointment
 * dialog's day list.
 */
class AppointmentItemPositionListener(
    private val days: List<Day>,
    private val adapter: AppointmentReturnAdapter,
    private val btnTextView: TextView,
    private val hintTextView: TextView
) : DialogUtils.ItemPositionSelectedListener {
    override fun onItemPositionSelected(position: Int) {
        // An empty day list leaves the time list empty, so the dialog shows its empty view.
        if (position >= days.size) {
            return
        }
        val day = days[position]
        adapter.timeType = day.type
        adapter.setNewData(day.times)
        val dayName = day.dayName
        // A null dayName updates only the time list; the texts keep their old state.
        if (dayName != null) {
            // Only days named with the express marker get a visible background, and only while they
            // can be selected.
            btnTextView.setBackgroundResource(if (dayName.contains("极速达") && day.canSelect) R.drawable.btn_999_white_cursor else R.color.transparent)
            btnTextView.isClickable = day.canSelect
            btnTextView.text = day.title
            hintTextView.text = day.desc
        }
    }
}
