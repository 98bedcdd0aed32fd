/*
 * Flips one view out and another in around the Y axis, like turning a card. The old view turns
 * edge-on from 0 to -90 degrees. When that ends, the old view is hidden, the new view is shown and
 * turns from 90 to 0, so the whole flip lasts twice duration.
 */
package com.android.star.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

object AnimUtils {
    /**
     * 翻转动画
     *
     * @param oldView  原来的视图
     * @param newView  替换的视图
     * @param duration 动画调整的时间
     */
    fun flipAnimatorXViewShow(oldView: View, newView: View, duration: Long) {
        // Both animators are built up front so the end listener of the first can start the second.
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(oldView, "rotationY", 0f, -90f)
        val reverseAnimator: ObjectAnimator = ObjectAnimator.ofFloat(newView, "rotationY", 90f, 0f)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                oldView.visibility = View.INVISIBLE
                // The swap happens only once the first half has finished, while both views are
                // edge-on and the switch cannot be seen.
                reverseAnimator.setDuration(duration).start()
                newView.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.setDuration(duration).start()
    }
}
