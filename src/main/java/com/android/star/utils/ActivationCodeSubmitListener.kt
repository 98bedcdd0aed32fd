/*
 * Sends the trimmed activation code, with the access token read from SPCache, through
 * StarHttpMethod. It uses the schedulers from RxUtils, which are tied to the activity, and reacts
 * in the subscriber's success and failure callbacks. Both callbacks dismiss the input dialog
 * before DialogUtils shows the result dialog, so the two dialogs are not open together.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import android.widget.EditText

import com.android.star.base.BaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.ActivationCodeRequestModel
import com.android.star.model.mine.UserActivationCardResponseModel
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * Submits the typed activation code. An empty input is refused with a toast. Otherwise the code
 * dialog closes when the request ends and the result dialog opens: "success" with the card's new
 * end date, or "fail".
 */
internal class ActivationCodeSubmitListener(
        private val editText: EditText,
        private val activity: BaseActivity,
        private val dialog: Dialog
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // Because the text is trimmed, a code of only spaces counts as empty and is refused. The
        // trimmed text is what gets sent.
        val code = editText.text.toString().trim()
        if (code.isEmpty()) {
            SmartToastUtils.showToast(activity, "请输入激活码", 3)
            return
        }
        // If getApiService returns null, the safe calls end the chain without a request or an
        // error, and the input dialog stays open.
        StarHttpMethod.getApiService()?.activeCard(SPCache.readValue("access_token", ""), ActivationCodeRequestModel(code))
                ?.compose(RxUtils.smartRecyclerSchedulers(activity))
                ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<UserActivationCardResponseModel>>() {
                    override fun handleSuccess(t: NewBaseResponseModel<UserActivationCardResponseModel>) {
                        dialog.dismiss()
                        // A missing data body or end time falls back to 0 instead of throwing.
                        val endTime = t.data?.endDatetime ?: 0L
                        DialogUtils.showSuccessFailActivationDialog(activity, "success",
                                DateUtils.formatTimestamp(endTime, "yyyy年MM月dd日"))
                    }

                    override fun handleFailure(message: String) {
                        dialog.dismiss()
                        // The failure message is not shown; the fail dialog gets an empty date
                        // text.
                        DialogUtils.showSuccessFailActivationDialog(activity, "fail", "")
                    }
                })
    }
}
