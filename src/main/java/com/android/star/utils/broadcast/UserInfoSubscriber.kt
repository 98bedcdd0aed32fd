package com.android.star.utils.broadcast

import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.growingio.android.sdk.collection.GrowingIO

class UserInfoSubscriber : BaseSmartSubscriber<NewBaseResponseModel<UserResponseModel>>() {

    override fun handleSuccess(t: NewBaseResponseModel<UserResponseModel>) {
        with(GrowingIO.getInstance()) {
            setUserId(t.data?.id.toString())
            setPeopleVariable("loginUserId", t.data?.id.toString())
            setPeopleVariable("loginUserType", t.data?.type)
        }
        t.data?.token = "Bearer ${t.data?.token}"
        t.data?.let {
            // Read as "user_id" (an Int) by the avatar and passport uploads and the share links, which
            // also name their sharer by "user_nickname".
            SPCache.saveValue("user_id", it.id)
            SPCache.saveValue("user_nickname", it.nickName ?: "")
            // Read by the shopping bag's verification gate.
            SPCache.saveValue("RealNameAuthStatus", it.realNameAuthStatus == "AUTH_SUCCESS")
            SPCache.saveValue("RealNameAuthCode", it.realNameAuthStatus ?: "")
            UserInfoViewModel.repository.saveUserInfo(it)
        }
    }

    override fun handleFailure(failMsg: String) {

    }
}
