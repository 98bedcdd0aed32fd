/*
 * Crash screen with two choices, restart or exit. Both end by killing the current process. Restart
 * first starts the package's launch intent in a new task with the top cleared.
 */
package com.android.star.activity.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.android.star.R

class CrashActivity : Activity() {
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btn_reset_app -> launchMainApp()
            R.id.btn_exit_app -> killCurrentProcess()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash)
        // Touches outside the window do not close it, so the user must pick one of the choices.
        setFinishOnTouchOutside(false)
        bindButtons()
    }

    private fun bindButtons() {
        val btnExit = findViewById<Button>(R.id.btn_exit_app)
        val btnReset = findViewById<Button>(R.id.btn_reset_app)
        btnExit.setOnClickListener(clickListener)
        btnReset.setOnClickListener(clickListener)
    }

    private fun killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid())
        // The process is killed first, and the exit call ends the JVM with status 1 if that call
        // returns.
        System.exit(1)
    }

    private fun launchMainApp() {
        val packageManager = baseContext.packageManager
        val restartIntent = packageManager
                .getLaunchIntentForPackage(baseContext.packageName)
        // The intent is null if the package has no launch activity, in which case no flags are
        // added.
        restartIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(restartIntent)
        // The new activity is started before the current process is killed.
        killCurrentProcess()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back also ends the process after the default finish.
        killCurrentProcess()
    }
}
