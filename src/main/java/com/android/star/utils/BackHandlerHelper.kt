package com.android.star.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object BackHandlerHelper {
    /**
     * 把Back key传递给Fragment
     *
     * @param fragmentActivity The host Activity
     * @return true if 该Fragment(或child Fragment)被回收 or false，如果该Fragment不处理该事件
     */
    fun onBackPressed(fragmentActivity: FragmentActivity): Boolean {
        return handleBackPressed(fragmentActivity.supportFragmentManager)
    }

    /**
     * 把Back key传递给该Fragment的子Fragment
     *
     * @param fragment The replaced Fragment.
     * @return 返回 'true' if the back key is consumed.
     */
    fun onBackPressed(fragment: Fragment): Boolean {
        return handleBackPressed(fragment.childFragmentManager)
    }

    /**
     * 把BackEvent传递给栈顶的Fragment
     *
     * @param fragmentManager The FragmentManager which contains some Fragments.
     * @return true 如果BackEvent 被回收，false如果没有处理该BackEvent
     */
    private fun handleBackPressed(fragmentManager: FragmentManager): Boolean {
        val fragments = fragmentManager.fragments
        var fragment: Fragment? = null
        // 从最后添加的Fragment开始倒序查找
        for (i in fragments.indices.reversed()) {
            fragment = fragments[i]
            // 如果该Fragment就回收了
            if (canHandleBack(fragment)) {
                return true
            }
        }
        if (fragmentManager.backStackEntryCount > 0) {
            //那么我们pop it
            fragmentManager.popBackStack()
            return true
        }
        return false
    }

    /**
     * 判断 Fragment 是否继承 FragmentBackHandler
     *
     * @param fragment 该 Fragment 可以是 null
     * @return true 如果回收了， false 如果 Fragment 为 null，或者没有回收事件，或者该 Fragment 没有
     * 继承 FragmentBackHandler
     */
    private fun canHandleBack(fragment: Fragment?): Boolean {
        return fragment != null && fragment.isVisible && fragment.getUserVisibleHint()
                && fragment is FragmentBackHandler
                && (fragment as FragmentBackHandler).onBackPressed()
    }

    interface FragmentBackHandler {
        fun onBackPressed(): Boolean
    }
}
