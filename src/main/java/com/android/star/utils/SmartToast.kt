/*
 * Shows a toast-like message by adding a Toast's view straight to the WindowManager and removing
 * it after a timer. The view, timer, current toast and handler live in the companion, so every
 * instance shares them. show() attaches the view, or, if one is already up, restarts the countdown
 * and swaps the text. The timer thread posts to the handler, which calls dismiss(); dismiss()
 * removes the view and clears the shared state so the next create() builds a fresh toast.
 */
package com.android.star.utils

import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import java.util.Timer
import java.util.TimerTask

/**
 * @description: 简约toast
 */
class SmartToast  {

    private var duration: Long? = 2000L
    private val text: CharSequence
    private val windowManager: WindowManager
    private var layoutParams: WindowManager.LayoutParams? = null
    private var toast: Toast? = null



    private constructor(context: Context, text: CharSequence, time: Int) {
        this.text = text
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // LENGTH_LONG maps to 3500 ms; LENGTH_SHORT and any other value map to 2000 ms.
        duration = when (time) {
            Toast.LENGTH_LONG -> 3500L
            Toast.LENGTH_SHORT -> 2000L
            else -> 2000L
        }

        // The toast and window params are built only while nothing is showing; otherwise show()
        // reuses currentToast and changes its text.
        if (currentToast == null) {
            toast = Toast.makeText(context, null, Toast.LENGTH_SHORT)
            toast?.let {
                it.setText(text)
                toastView = it.view
            }
            layoutParams = WindowManager.LayoutParams()
            layoutParams?.let {
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.width = WindowManager.LayoutParams.WRAP_CONTENT
                it.format = PixelFormat.TRANSLUCENT
                // With gravity BOTTOM, y is an offset of 200 pixels up from the bottom edge.
                it.windowAnimations = -1
                it.title = "EToast2"
                it.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                it.y = 200
            }
        }
        if (handler == null) {
            // Handler() binds to the Looper of the thread running the constructor, so dismiss()
            // and removeView run on that thread rather than on the Timer thread; it calls
            // dismiss() on the instance that created it.
            handler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    dismiss()
                }
            }
        }


    }

    fun show() {
        if (currentToast == null) {
            currentToast = toast
            windowManager.addView(toastView, layoutParams)
        } else {
            // Cancelling the old timer restarts the countdown: a second show() 1500 ms into a 2000
            // ms toast keeps it up for another full 2000 ms.
            timer?.cancel()
            currentToast?.setText(text)

        }
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                handler?.sendEmptyMessage(1)
            }
        }, duration!!)
    }

    fun dismiss() {
        try {
            windowManager.removeView(toastView)
        } catch (e: IllegalArgumentException) {
            // The view is not attached to the window
        }

        timer!!.cancel()
        currentToast!!.cancel()
        timer = null
        // Clearing the shared fields makes the next constructor take the build branch again.
        currentToast = null
        toast = null
        toastView = null
        handler = null
    }

    companion object {
        private var toastView: View? = null
        private var timer: Timer? = null
        private var currentToast: Toast? = null
        private var handler: Handler? = null

        fun create(context: Context, text: String, duration: Int): SmartToast {
            return SmartToast(context, text, duration)
        }
    }

}
