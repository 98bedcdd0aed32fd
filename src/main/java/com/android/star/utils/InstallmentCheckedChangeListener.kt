package com.android.star.utils

import android.app.Dialog
import android.widget.RadioButton
import android.widget.RadioGroup

import com.android.star.model.pay.PayRequestModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import org.greenrobot.eventbus.EventBus

/**
 * Takes the Huabei period the user picks: the period count goes into hbFqNum and the first line
 * of the picked button's text (amount times periods) into installment, both on the request model
 * the pay screen holds. The model is
 * then posted so the pay screen shows the label, and the dialog closes.
 */
internal class InstallmentCheckedChangeListener(
        private val btnThree: RadioButton,
        private val payRequestModel: PayRequestModel,
        private val btnTwelve: RadioButton,
        private val btnSix: RadioButton,
        private val dialog: Dialog
) : RadioGroup.OnCheckedChangeListener {
    @Instrumented
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        VdsAgent.onCheckedChanged(this, group, checkedId)
        val checked = when (checkedId) {
            btnThree.id -> btnThree
            btnSix.id -> btnSix
            btnTwelve.id -> btnTwelve
            else -> return
        }
        payRequestModel.hbFqNum = when (checked) {
            btnThree -> "3"
            btnSix -> "6"
            else -> "12"
        }
        payRequestModel.installment = checked.text.toString().substringBefore("\n")
        EventBus.getDefault().post(payRequestModel)
        dialog.dismiss()
    }
}
