/*
 * Shows a short message, as a normal Toast when the app's notifications are enabled and otherwise
 * through SmartToast's window-based view.
 */
package com.android.star.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat

object SmartToastUtils {

    /**
     * Returns the object itself.
     */
    val instance: SmartToastUtils get() = this

    fun showToast(context: Context, msg: String, duration: Int = 2) =
            showToastCompat(context, msg, duration, Gravity.BOTTOM)

    private fun showToastCompat(context: Context, s: String, duration: Int, gravity_0Top_1Center_2Bottom: Int) {
        // Notification permission picks the path.
        val notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (notificationEnabled) {
            Toast.makeText(context, null, Toast.LENGTH_SHORT).apply {
                setText(s)
            }.show()
        } else {
            // Window-based toast when system notifications are disabled
            SmartToast.create(context, s, Toast.LENGTH_SHORT).show()
        }
    }
}
