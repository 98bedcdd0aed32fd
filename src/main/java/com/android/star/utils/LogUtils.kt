/*
 * Sets up the Logger library and forwards tagged debug, info and error messages to it; init must
 * run first so the adapter is registered.
 */
package com.android.star.utils

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.PrettyFormatStrategy
import com.orhanobut.logger.Logger

object LogUtils {


    fun init() {

        val formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).build()

        //设置自定义logger
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Returns false for every level and tag, so this adapter prints none of the messages.
            override fun isLoggable(level: Int, tag: String?): Boolean {
                return false
            }
        })
    }


    fun logMessage(message: String) {
        Logger.d(message)
    }

    fun logDebug(tag: String, message: String) {
        Logger.t(tag).d(message)
    }


    fun logInfo(tag: String, message: String) {
        Logger.t(tag).i(message)
    }

    fun logError(tag: String, message: String) {
        Logger.t(tag).e(message)
    }

}
