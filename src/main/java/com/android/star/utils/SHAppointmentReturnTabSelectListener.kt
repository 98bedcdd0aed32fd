/*
 * Keeps the day list in step with the tab bar. Selecting tab N loads list[N] into the
 * DaySelectedAdapter, then selects that tab's first day through the item position listener, which
 * refreshes the times, button and hint.
 */
package com.android.star.utils

import com.android.star.activity.logistics.adapter.DaySelectedAdapter
import com.android.star.model.order.Day
import com.example.hd.startablayout.listener.OnTabSelectListener

class SHAppointmentReturnTabSelectListener constructor(private val adapter: DaySelectedAdapter,private val list:ArrayList<ArrayList<Day>>,private val itemPositionListener: SHAppointmentReturnItemPositionListener):OnTabSelectListener{
    override fun onTabSelect(position: Int) {
        adapter.setNewData(list[position])
        // Using position 0 needs the tab's day list to be non-empty, otherwise the lookup in the
        // item position listener throws.
        itemPositionListener.onItemPositionSelected(0)
    }

    /**
     * Selects a tab from code, as a tap on it would.
     */
    fun selectPosition(position: Int) {
        onTabSelect(position)
    }

    /**
     * Tapping the tab already selected changes nothing.
     */
    override fun onTabReselect(position: Int) {

    }
}
