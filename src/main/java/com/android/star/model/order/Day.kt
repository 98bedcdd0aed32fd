/*
 * Represents one day, with its list of times, as a tab entry: only dayName is offered as the
 * title, with no styled title and both icons set to 0.
 */
package com.android.star.model.order

import android.text.SpannableString

import com.example.hd.startablayout.listener.CustomTabEntity

data class Day(
    val canSelect: Boolean,
    var dayName: String?,
    val defaultFlag: Boolean,
    val desc: String?,
    val formatDay: String,
    val times: MutableList<Time>,
    var title: String?,
    val type: String
    ): CustomTabEntity{
    /**
     * dayName is a var, so reassigning it changes what this returns.
     */
    override fun getTabTitle(): String? {
        return dayName
    }

    override fun getSpannableTabTitle(): SpannableString? {
        return null
    }

    override fun getTabSelectedIcon(): Int {
        return 0
    }

    override fun getTabUnselectedIcon(): Int {
        return 0
    }
}
