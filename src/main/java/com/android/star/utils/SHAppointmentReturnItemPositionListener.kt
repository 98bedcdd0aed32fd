/*
 * Handles a day chosen in the appointment return picker. It finds that Day within the tab
 * currently shown, loads its times and type into the adapter, and then updates the button and hint
 * text from the same Day.
 */
package com.android.star.utils

import android.widget.TextView
import com.android.star.R
import com.android.star.activity.logistics.adapter.AppointmentReturnAdapter
import com.android.star.model.order.Day
import com.example.hd.startablayout.CommonTabLayout

class SHAppointmentReturnItemPositionListener constructor(private val customDaysModel: ArrayList<ArrayList<Day>>,private val commonTabLayout: CommonTabLayout,private val adapter: AppointmentReturnAdapter,private val btnTextView:TextView,private val hintTextView:TextView) : DialogUtils.ItemPositionSelectedListener{
    override fun onItemPositionSelected(position: Int) {
        // The lookup is indexed first by the tab layout's current tab and then by position, e.g.
        // tab 1 and position 2 read customDaysModel[1][2]. An index out of range throws.
        val day = customDaysModel[commonTabLayout.currentTab][position]
        adapter.setNewData(day.times)
        adapter.timeType = customDaysModel[commonTabLayout.currentTab][position].type
        val dayName = day.dayName
        // When dayName is null, the button and hint stay unchanged, although the adapter has
        // already been updated above.
        if(dayName != null){
            // Only names containing 极速达 can get the btn_999_white_cursor background, and only when
            // canSelect is true. All other cases get a transparent background.
            if(dayName.contains("极速达")){
                btnTextView.setBackgroundResource(if(day.canSelect) R.drawable.btn_999_white_cursor else R.color.transparent)
                btnTextView.isClickable = day.canSelect
                btnTextView.text = day.title
                hintTextView.text = day.desc
            }else{
                btnTextView.setBackgroundResource(R.color.transparent)
                // In both branches, clickability follows canSelect, and the title and desc are
                // copied unchanged.
                btnTextView.isClickable = day.canSelect
                btnTextView.text = day.title
                hintTextView.text = day.desc
            }
        }
    }
}
