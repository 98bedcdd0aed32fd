package com.android.star.utils

import android.app.Activity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The settings button of the missing-permission dialog: opens this app's details page in the
 * system settings, where the permissions can be granted.
 */
internal class OpenSettingsClickListener(private val activity: Activity) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        DialogUtils.openAppDetailsSettings(activity)
    }
}
