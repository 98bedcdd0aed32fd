/*
 * Shared singleton MaterialDialog button callback whose only action is to dismiss the dialog that
 * fired it.
 */
package com.android.star.utils

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object CustomDialogCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
