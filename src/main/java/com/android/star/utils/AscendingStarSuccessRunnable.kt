/*
 * Runs after the delay set by AscendingStarActivationSubscriber and turns the still-open dialog
 * into its success state. The roll title gets the success string and the main title shows the
 * server's msg. The iKnow and starBag views are made visible.
 */
package com.android.star.utils

import android.view.View
import android.widget.TextView
import com.android.star.R
import com.android.star.model.mine.AscendingStarResponseModel

class AscendingStarSuccessRunnable(
    private val model: AscendingStarResponseModel,
    private val subscriber: AscendingStarActivationSubscriber
) : Runnable {
    override fun run() {
        val listener = subscriber.listener
        val starRollTitle: TextView = listener.starRollTitle
        starRollTitle.text = listener.context.getString(R.string.star_roll_success)
        val title: TextView = listener.title
        title.text = model.msg
        listener.iKnow.visibility = View.VISIBLE
        listener.starBag.visibility = View.VISIBLE
    }
}
