package com.android.star.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose canScrollVertically() override always returns false.
 */
class SHAppointmentReturnLayoutManager(private val ownerContext: Context,context:Context):LinearLayoutManager(context){
    override fun canScrollVertically(): Boolean {
        return false
    }
}
