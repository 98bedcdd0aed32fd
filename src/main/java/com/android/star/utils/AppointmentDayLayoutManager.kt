package com.android.star.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Lays out the day list of the return-appointment dialog; the list itself does not scroll.
 */
class AppointmentDayLayoutManager(private val ownerContext: Context, context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
