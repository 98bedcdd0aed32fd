/*
 * Cancels a reserved return for one purchase when the confirm button is clicked. The request
 * carries the access token and the purchaseId, and its schedulers come from
 * RxUtils.smartRecyclerSchedulers bound to the activity. Both outcomes close the dialog; success
 * also shows a toast and posts refresh events.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.android.star.base.BaseActivity
import com.android.star.model.base.BaseResponseModel
import com.android.star.model.order.ResetOrderDetailModel
import com.android.star.model.order.ResetOrderListModel
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import org.greenrobot.eventbus.EventBus

class CancelReserveConfirmListener(
    private val purchaseId: String,
    private val activity: BaseActivity,
    private val dialog: Dialog
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        val params = mapOf("purchaseId" to purchaseId)
        // When the API service is null, nothing is sent and the dialog stays open.
        StarHttpMethod.getApiService()?.cancelReserveForReturn(
            SPCache.readValue("access_token", ""),
            params
        )
            ?.compose(RxUtils.smartRecyclerSchedulers(activity))?.subscribe(object :
                    BaseSmartSubscriber<BaseResponseModel>() {
                override fun handleSuccess(t: BaseResponseModel) {
                    dialog.dismiss()
                    SmartToastUtils.showToast(activity, "取消预约还货成功！", 1)
                    // 需要刷新
                    EventBus.getDefault().post(ResetOrderListModel(true))
                    EventBus.getDefault().post(ResetOrderDetailModel(true))
                }

                // On failure the message is shown as a toast after the dialog closes, and no
                // refresh event is posted.
                override fun handleFailure(failMsg: String) {
                    dialog.dismiss()
                    SmartToastUtils.showToast(activity, failMsg, 3)
                }
            })
    }
}
