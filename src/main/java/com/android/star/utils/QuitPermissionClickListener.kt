package com.android.star.utils

import android.app.Activity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The quit button of the missing-permission dialog: the screen cannot work without the
 * permission, so it is closed.
 */
internal class QuitPermissionClickListener(private val activity: Activity) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        activity.finish()
    }
}
