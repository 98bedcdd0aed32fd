/*
 * Exposes the stored user info as one process-wide LiveData, taken once from a repository built
 * from the application instance on first access.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.star.base.BaseApplication
import com.android.star.jetpack.repository.UserInfoRepository
import com.android.star.model.mine.UserResponseModel

object UserInfoViewModel : ViewModel() {
    val repository = UserInfoRepository(BaseApplication.instance)
    val userInfo: LiveData<UserResponseModel> = repository.getUserInfo()
}
