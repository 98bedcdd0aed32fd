/*
 * Handles the activation reply for the dialog held by the listener. When isSuccess is the string
 * "false", the dialog closes and a follow-up dialog shows the result. Any other value plays the
 * gif, posts a list refresh and, after a delay, switches the dialog to its success text.
 */
package com.android.star.utils

import android.os.Handler
import android.view.View
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.AscendingStarResponseModel
import com.android.star.model.mine.RefreshUserDiscountModel
import com.android.star.utils.network.BaseSmartSubscriber
import org.greenrobot.eventbus.EventBus

class AscendingStarActivationSubscriber(
    val listener: AscendingStarActivationClickListener
) : BaseSmartSubscriber<NewBaseResponseModel<AscendingStarResponseModel>>() {

    override fun handleSuccess(t: NewBaseResponseModel<AscendingStarResponseModel>) {
        // A response with null data does nothing at all: the dialog stays open and no toast is
        // shown.
        t.data?.let {
            // isSuccess is compared as text, so only the exact string "false" takes this branch;
            // null or any other value follows the success path.
            if (it.isSuccess == "false") { // 补仓失败
                listener.dialog.dismiss()
                // The gif is read through gifRef.element at callback time, so the drawable the
                // holder points to now is the one stopped or started.
                listener.gifRef.element.stop()
                listener.iKnow.visibility = View.GONE
                listener.starBag.visibility = View.GONE
                DialogUtils.showAscendingStarDialog(listener.context, it)
            } else { // 补仓成功
                // 播放成功的gif
                listener.gifRef.element.start()
                listener.tvOk.visibility = View.GONE
                listener.pickUpGoods.visibility = View.GONE
                // 需要刷新列表
                EventBus.getDefault().post(RefreshUserDiscountModel(true, "0"))
                // After 2045 ms the runnable fills in the success titles and shows the views
                // hidden above; the Handler is created on the main thread here, so the runnable
                // runs there too.
                Handler().postDelayed(AscendingStarSuccessRunnable(it, this), 2045)
            }
        }
    }

    override fun handleFailure(failMsg: String) {
        // Failures only show a toast; the dialog and its views are left as they are.
        SmartToastUtils.showToast(listener.context, failMsg, 3)
    }
}
