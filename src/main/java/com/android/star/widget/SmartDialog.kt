/*
 * Shows a MaterialDialog with the app's own window animation, set on the window just before it is
 * displayed.
 */
package com.android.star.widget

import com.afollestad.materialdialogs.MaterialDialog
import com.android.star.R

class SmartDialog : MaterialDialog {
    constructor(builder: MaterialDialog.Builder) : super(builder) {}

    override fun show() {
        if (window != null) {
            window!!.setWindowAnimations(R.style.StarDialogAnimation)
        }
        super.show()
    }
}
