/*
 * Sends the order cancellation when the submit button is tapped. On success it shows a toast,
 * posts a ResetOrderListModel event, backs out of the current screen and closes the dialog. Both
 * branches call cancelDepositPurchase with the stored access token and a map that holds only the
 * purchase id as a string. For any order type other than RENT_BY_INFINITE_CARD, a COUPON rights
 * request is chained after the cancel response and runs before the subscriber sees the result. On
 * failure only the dialog is dismissed.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.android.star.base.BaseActivity
import com.android.star.model.base.BaseResponseModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.UserActivityRightsResponseModel
import com.android.star.model.order.ResetOrderListModel
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import io.reactivex.Observable
import io.reactivex.functions.Function

import org.greenrobot.eventbus.EventBus

internal class CancelOrderSubmitClickListener(private val purchaseId: Int?, private val orderType: String, private val activity: BaseActivity, private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // A null purchaseId becomes the text "null" here, so the purchaseId key is sent in every
        // case.
        val deAppointmentMap = HashMap<String, Any>(16)
        deAppointmentMap["purchaseId"] = purchaseId.toString()
        if (orderType == "RENT_BY_INFINITE_CARD") {
            // If getApiService() returns null, the safe-call chain skips the request entirely.
            // Neither callback then runs, and the dialog stays open.
            StarHttpMethod.getApiService()?.cancelDepositPurchase(SPCache.readValue("access_token", ""), deAppointmentMap)
                ?.compose(RxUtils.smartRecyclerSchedulers(activity))
                ?.subscribe(object : BaseSmartSubscriber<BaseResponseModel>() {
                    override fun handleSuccess(data: BaseResponseModel) {
                        activity.showToast("取消订单成功！", 1)
                        EventBus.getDefault().post(ResetOrderListModel(true))
                        activity.onBackPressed()
                        dialog.dismiss()
                    }

                    override fun handleFailure(failMsg: String) {
                        dialog.dismiss()
                    }
                })
        } else {
            // If the service is null inside the flatMap function, that function returns null.
            // RxJava then signals an error downstream instead of passing on the cancel response.
            StarHttpMethod.getApiService()?.cancelDepositPurchase(SPCache.readValue("access_token", ""), deAppointmentMap)
                ?.flatMap(Function<BaseResponseModel, Observable<BaseResponseModel>?> { cancelResponse ->
                    // This issues the COUPON rights request with the same token; its outcome is
                    // not read and the cancel response is passed on.
                    StarHttpMethod.getApiService()?.getUserActivityRights(SPCache.readValue("access_token", ""), "COUPON")
                        ?.map { cancelResponse }
                        ?.onErrorReturnItem(cancelResponse)
                })
                ?.compose(RxUtils.smartRecyclerSchedulers(activity))
                ?.subscribe(object : BaseSmartSubscriber<BaseResponseModel>() {
                    // Here success depends on the cancel response, not on the COUPON rights
                    // request.
                    override fun handleSuccess(data: BaseResponseModel) {
                        activity.showToast("取消订单成功！", 1)
                        EventBus.getDefault().post(ResetOrderListModel(true))
                        activity.onBackPressed()
                        dialog.dismiss()
                    }

                    override fun handleFailure(failMsg: String) {
                        dialog.dismiss()
                    }
                })
        }
    }
}
