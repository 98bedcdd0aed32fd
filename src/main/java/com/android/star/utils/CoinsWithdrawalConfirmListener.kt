/*
 * Submits a star-coin withdrawal of the given amount when the confirm button is clicked, sending
 * the access token and a WithdrawalRequestModel. On success it closes the dialog, finishes the
 * current activity and opens the payment result screen with type WITHDRAWAL.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.base.BaseActivity
import com.android.star.model.base.BaseResponseModel
import com.android.star.model.mine.WithdrawalRequestModel
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class CoinsWithdrawalConfirmListener(
    private val amount: Double,
    private val activity: BaseActivity,
    private val dialog: Dialog
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        StarHttpMethod.getApiService()?.applyStarCoinWithdrawal(
            SPCache.readValue("access_token", ""), WithdrawalRequestModel(
                amount
            )
        )
            ?.compose(RxUtils.smartRecyclerSchedulers(activity))?.subscribe(object :
                    BaseSmartSubscriber<BaseResponseModel>() {
                override fun handleSuccess(t: BaseResponseModel) {
                    dialog.dismiss()
                    // The activity is finished before routing, so going back from the result
                    // screen does not return to it.
                    activity.finish()
                    ARouter.getInstance().build("/pay/PayResultActivity")
                        .withString("type", "WITHDRAWAL").navigation()
                }

                // A failure only closes the dialog; this handler shows no message.
                override fun handleFailure(failMsg: String) {
                    dialog.dismiss()
                }
            })
    }
}
