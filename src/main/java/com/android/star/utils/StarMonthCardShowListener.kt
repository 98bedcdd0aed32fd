package com.android.star.utils

import android.app.Dialog
import android.content.DialogInterface

/**
 * Sizes the star-month card popup once it is on screen. Stateless, so one shared instance serves every dialog.
 */
class StarMonthCardShowListener private constructor() : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        (dialog as Dialog).window?.apply {
            val layoutParams = attributes
            layoutParams.apply {
                // Same 13/15 rule as the other centered dialogs: 1080 becomes 936.
                width = UiUtils.getWidth() / 15 * 13
            }
            attributes = layoutParams
        }
    }

    companion object {
        private val instance = StarMonthCardShowListener()

        fun getInstance(): StarMonthCardShowListener {
            return instance
        }
    }
}
