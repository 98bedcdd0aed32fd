/*
 * Drives one button that first accepts a transferred period card and afterwards opens the card
 * bag. The button's current text picks the action. While the text equals the go_to_star_card
 * string, a click sends the accept request with the card id. After a successful accept the text
 * changes, so the next click takes the other branch.
 */
package com.android.star.utils

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.mine.UpgradesResponseModel
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import java.util.HashMap

class GetCardClickListener(
    private val tvReceiveImmediately: TextView,
    private val activity: BaseActivity,
    private val id: String,
    private val dialog: Dialog
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        // TextUtils.equals compares the text contents, so the branch follows whatever label is
        // currently displayed.
        if (TextUtils.equals(
                tvReceiveImmediately.text,
                activity.getString(R.string.go_to_star_card)
            )
        ) {
            val map = HashMap<String, String>(16)
            map["id"] = id
            StarHttpMethod.getApiService()?.acceptPeriodCardTransfer(SPCache.readValue("access_token", ""), map)
                ?.compose(RxUtils.smartRecyclerSchedulers(activity))?.subscribe(object :
                        BaseSmartSubscriber<UpgradesResponseModel>() {
                    override fun handleSuccess(t: UpgradesResponseModel) {
                        // 领取成功后按钮改为“查看星卡”，再次点击进入卡包
                        if (t.status == 200) {
                            tvReceiveImmediately.text = "查看星卡"
                        } else {
                            // Any other status closes the dialog and shows the response message as
                            // a toast.
                            dialog.dismiss()
                            SmartToastUtils.showToast(activity, t.message.toString(), 3)
                        }
                    }

                    override fun handleFailure(failMsg: String) {
                        dialog.dismiss()
                        SmartToastUtils.showToast(activity, failMsg, 3)
                    }
                })
        } else {
            // Any other label, including the relabelled one set on success, closes the dialog and
            // routes to the card bag.
            dialog.dismiss()
            ARouter.getInstance().build("/mine/MineCardBagActivity").navigation()
        }
    }
}
