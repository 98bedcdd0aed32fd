/*
 * Content entry that also serves as a tab entity, whose tab title is its own title.
 */
package com.android.star.model.home

import android.text.SpannableString

import com.example.hd.startablayout.listener.CustomTabEntity

data class Content(
    val commodityIds: List<String>,
    val img: String,
    val text: String,
    val title: String
) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title

    }

    /**
     * Only the title is supplied; the spannable title and both icons return fixed empty values.
     */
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
