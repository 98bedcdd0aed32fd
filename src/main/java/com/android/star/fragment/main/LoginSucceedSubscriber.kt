/*
 * Network subscriber that publishes the data of a successful enjoy-card response into
 * EnjoyCardModel.enjoyCard for its observers; a failure is ignored and leaves the current value
 * unchanged.
 */
package com.android.star.fragment.main

import com.android.star.jetpack.live.custom.EnjoyCardModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.EnjoyCardResponseModel
import com.android.star.utils.network.BaseSmartSubscriber

class LoginSucceedSubscriber internal constructor() :
    BaseSmartSubscriber<NewBaseResponseModel<EnjoyCardResponseModel>>() {
    override fun handleSuccess(t: NewBaseResponseModel<EnjoyCardResponseModel>) {
        EnjoyCardModel.enjoyCard.value = t.data
    }

    override fun handleFailure(failMsg: String) {}
}
