/*
 * A process-wide object holds one SwitchMainViewPagerModel LiveData that every observer shares.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.MutableLiveData
import com.android.star.model.base.SwitchMainViewPagerModel

object SwitchMainViewPagerViewModel {
    val switchMainViewPager = MutableLiveData<SwitchMainViewPagerModel>()

}
