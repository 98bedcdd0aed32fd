/*
 * Ends the whole application when the broadcast it is registered for arrives, logging the exit
 * through LogUtils first.
 */
package com.android.star.utils.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.android.star.base.BaseApplication
import com.android.star.utils.LogUtils

class ExitBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.logInfo(TAG, "程序退出")
        BaseApplication.instance.exitApp()
    }

    companion object {
        private val TAG = ExitBroadcast::class.java.simpleName
    }
}
