/*
 * Lets a user change their nickname: it observes the shared user-info LiveData to show the current
 * nickname as the hint and the circular avatar. Saving sends an update request that carries only
 * the new nickname. After the server accepts it, the last observed user object takes the new name,
 * is written back through the user-info repository, and the screen closes.
 */
package com.android.star.activity.login

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.model.login.UpDataUserRequestModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import kotlinx.android.synthetic.main.activity_change_nike_name.*

class ChangeNikeNameActivity(private val layoutId: Int = R.layout.activity_change_nike_name) : BaseActivity() {
    // Holds the latest value pushed by the observer; it stays null until one arrives, and while it
    // is null a successful save changes nothing locally and the screen stays open.
    private var userInfo: UserResponseModel? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        btn_save.setOnClickListener(this)
        UserInfoViewModel.userInfo.observe(this, Observer { userInfo ->
            this.userInfo = userInfo
            edit_text.setHint(if (userInfo != null) {
                // The nickname is shown only for a user with a non-empty token, so a cached user
                // with a null or empty token still sees "WELCOME", as does a null user.
                if (userInfo.token.isNullOrEmpty()) "WELCOME" else userInfo.nickName
            } else "WELCOME")
            ImageLoader.loadCircleImage(this,
                if (userInfo != null) {
                    if (userInfo.headImage.isNullOrEmpty()) "" else userInfo.headImage
                } else "",
                UiUtils.dp2px(this, 48.0f),
                img_head)
        })
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.btn_save -> if (!TextUtils.isEmpty(edit_text.text.toString())) {
                val upDataUserRequestModel = UpDataUserRequestModel()
                upDataUserRequestModel.nickName = edit_text.text.toString()
                // Every call in the chain is null-safe, so if getApiService returns null no
                // request is made and no message appears; the stored access token defaults to an
                // empty string.
                StarHttpMethod.getApiService()?.updateUser(upDataUserRequestModel, SPCache.readValue("access_token", ""))?.compose(RxUtils.smartRecyclerSchedulers(this))?.subscribe(object : BaseSmartSubscriber<Any>() {
                    override fun handleSuccess(t: Any) {
                        userInfo?.let {
                            it.nickName = edit_text.text.toString()
                            UserInfoViewModel.repository.saveUserInfo(it)
                            onBackPressed()
                        }
                    }

                    override fun handleFailure(failMsg: String) {
                        showToast(failMsg, 3)
                    }
                })
            } else {
                showToast("昵称输入为空", 2)
            }
        }
    }

    override fun loadData() {}
}
