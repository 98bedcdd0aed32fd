package com.android.star.utils

import android.view.View
import android.widget.EditText

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * The delete button beside the input: clears the friend's phone number typed so far.
 */
internal class GiveSharePresentButtonListener(private val editText: EditText) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        editText.setText("")
    }
}
