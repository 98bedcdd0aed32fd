/*
 * Displays the user's verified identity. It observes the shared UserInfoViewModel.userInfo
 * LiveData for this activity's lifecycle and, on each update, fills the type label, the masked
 * real name and the masked document number.
 */
package com.android.star.activity.mine

import android.os.Bundle
import androidx.lifecycle.Observer
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.utils.StringReplaceUtil
import kotlinx.android.synthetic.main.activity_user_authenticated_layout.*

class UserAuthenticatedActivity(private val layoutRes: Int = R.layout.activity_user_authenticated_layout) :
    BaseActivity() {
    override fun getLayoutId() = layoutRes


    override fun loadData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        UserInfoViewModel.userInfo.observe(this, Observer<UserResponseModel> { t ->
            if (t?.userAuthTypeCode == "PASSPORT") {
                tv_ID_Type.text = getString(R.string.pass_ID)
                t?.realName?.let {
                    tv_actual_name.text = StringReplaceUtil.maskName(it)
                }
                t?.passportNo?.let {
                    // Passports use maskIdCardShort while ID cards use maskIdCard.
                    tv_ID_number.text = StringReplaceUtil.maskIdCardShort(it)
                }
            } else {
                tv_ID_Type.text = getString(R.string.ID_number)
                t?.realName?.let {
                    tv_actual_name.text = StringReplaceUtil.maskName(it)
                }
                t?.idCardNo?.let {
                    tv_ID_number.text = StringReplaceUtil.maskIdCard(it)
                }
            }
        })
    }


    override fun onViewClick(id: Int) {
    }
}
