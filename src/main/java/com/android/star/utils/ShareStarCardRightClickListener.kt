package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.android.star.widget.DrawableClickTextView
import com.growingio.android.sdk.agent.VdsAgent

/**
 * The close icon drawn at the right of the gift dialog's title: a tap on it only closes the
 * dialog.
 */
internal class ShareStarCardRightClickListener(private val dialog: Dialog) : DrawableClickTextView.DrawableRightClickListener {
    override fun onRightClick(view: View) {
        VdsAgent.onClick(this, view)
        dialog.dismiss()
    }
}
