/*
 * Lets a user set a safe password, following the same flow as the nickname screen. The user-info
 * LiveData fills a field, and saving sends an update request carrying only safePassword with the
 * stored access token. On success the observed user object gets the new value, is saved through
 * the repository, and the screen closes.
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
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import kotlinx.android.synthetic.main.activity_set_password.*

class SetSafePassWordActivity(private val layoutId: Int = R.layout.activity_set_password) : BaseActivity() {
    private var userInfo: UserResponseModel? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        btn_save.setOnClickListener(this)
        // The observer only caches the user; nothing on this screen is displayed from it.
        UserInfoViewModel.userInfo.observe(this, Observer { userInfo -> this.userInfo = userInfo })
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            // Empty input never reaches the network and shows a warning toast instead.
            R.id.btn_save -> if (!TextUtils.isEmpty(password_input_view.text.toString())) {
                val upDataUserRequestModel = UpDataUserRequestModel()
                upDataUserRequestModel.safePassword = password_input_view.text.toString()
                StarHttpMethod.getApiService()?.updateUser(upDataUserRequestModel, SPCache.readValue("access_token", ""))?.compose(RxUtils.smartRecyclerSchedulers(this))?.subscribe(object : BaseSmartSubscriber<Any>() {
                    override fun handleSuccess(t: Any) {
                        // If no user has been observed yet, the server update stands but the local
                        // copy is unchanged and the screen stays open.
                        userInfo?.let {
                            it.safePassword = password_input_view.text.toString()
                            UserInfoViewModel.repository.saveUserInfo(it)
                            onBackPressed()
                        }
                    }

                    override fun handleFailure(failMsg: String) {
                        showToast(failMsg, 3)
                    }
                })
            } else {
                showToast("安全码输入为空", 2)
            }
        }
    }

    override fun loadData() {}
}
