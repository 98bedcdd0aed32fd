package com.android.star.model.logistics

import android.text.SpannableString

import com.example.hd.startablayout.listener.CustomTabEntity

/**
 * A tab of the return-time dialog; only the title is shown.
 */
data class SHChnageTimeModel(val title: String) : CustomTabEntity {

    override fun getTabTitle(): String {
        return title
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
