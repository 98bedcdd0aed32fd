/*
 * Loading dialog with no title and a custom style. It ignores touches outside itself and sizes its
 * window to one fifth of the width from UiUtils, for example 216 when that width is 1080.
 */
package com.android.star.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.android.star.R
import com.android.star.utils.UiUtils

class LoadingDialogFragment:DialogFragment(){

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.loading_layout,container,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created in onCreateDialog.
        setStyle(STYLE_NO_TITLE,R.style.dialog_loading_style)
    }

    override fun onStart() {
        super.onStart()
        if (dialog?.window != null) {
            val window = dialog!!.window
            val lp = window!!.attributes
            lp.width = UiUtils.instance.getWidth()/5
            dialog!!.window!!.attributes = lp
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removing this fragment first drops any earlier pending add of it. Any exception from
            // either step is printed and swallowed, so a failed show is silent.
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
