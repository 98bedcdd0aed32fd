/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previously
 * installed one. On a crash it logs the throwable, opens CrashActivity in a new task and asks
 * BaseApplication to exit the app.
 */
package com.android.star.utils.crash

import android.content.Intent
import com.android.star.activity.main.CrashActivity
import com.android.star.base.BaseApplication
import com.android.star.utils.LogUtils

class StarCrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    companion object {

        private val instance = StarCrashHandler()

        @JvmStatic
        fun getInstance(): StarCrashHandler {
            return instance
        }
    }

    private var previousHandler: Thread.UncaughtExceptionHandler? = null
    private var application: BaseApplication? = null

    /**
     * Must run before any crash, because uncaughtException dereferences application with !!.
     */
    fun init(context: BaseApplication) {
        this.application = context
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        LogUtils.logMessage("star_error"+ex.toString() + "||" + ex.message + "||" + ex.localizedMessage)

        // Show the crash screen and exit, unless the previous handler should take over
        if (hasError(ex) || previousHandler == null) {
            val intent = Intent(application, CrashActivity::class.java)
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            application!!.startActivity(intent)
            BaseApplication.instance.exitApp()
        } else
            previousHandler!!.uncaughtException(thread, null)
    }

    private fun hasError(e: Throwable?): Boolean {
        return e != null
    }
}
