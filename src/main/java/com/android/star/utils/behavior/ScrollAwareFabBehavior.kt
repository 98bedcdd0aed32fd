/*
 * Floating action button behavior that slides the button away when content scrolls down and brings
 * it back on scroll up. onStartNestedScroll accepts vertical scrolls so CoordinatorLayout sends
 * later onNestedScroll calls; their dyConsumed sign picks hide() or show(). The animating flag,
 * set by hide()'s listener, keeps repeated scroll events from restarting the hide animation, since
 * the button stays VISIBLE until that animation ends.
 */
package com.android.star.utils.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ScrollAwareFabBehavior : FloatingActionButton.Behavior {
    companion object {
        /**
         * One interpolator shared by every instance.
         */
        private val interpolator = FastOutSlowInInterpolator()
    }

    private var animating: Boolean = false

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, directTargetChild: View, target: View, nestedScrollAxes: Int, @ViewCompat.NestedScrollType type: Int): Boolean {
        // Ensure we react to vertical scrolling
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type)
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, @ViewCompat.NestedScrollType type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)

        // Positive dyConsumed means content scrolled down: with dyConsumed 30, a visible button
        // and no hide running, hide() starts.
        if (dyConsumed > 0 && !this.animating && child.visibility == View.VISIBLE) {
            // User scrolled down and the FAB is currently visible -> hide the FAB
            hide(child)
        } else if (dyConsumed < 0 && child.visibility != View.VISIBLE) {
            // User scrolled up and the FAB is currently not visible -> show the FAB
            show(child)
        }
    }

    // Animates the FAB away by its height plus bottom margin, then makes it invisible
    private fun hide(button: FloatingActionButton) {
        // Moves the button down by its height plus bottom margin, e.g. 168 + 48 = 216 px, over 500
        // ms on a hardware layer.
        ViewCompat.animate(button).translationY((button.height + getBottomMargin(button)).toFloat()).setInterpolator(interpolator).withLayer().setDuration(500L).setListener(object : ViewPropertyAnimatorListener {
            override fun onAnimationStart(view: View) {
                animating = true
            }

            override fun onAnimationCancel(view: View) {
                animating = false
            }

            override fun onAnimationEnd(view: View) {
                animating = false
                // INVISIBLE keeps the layout space and makes the show() check (visibility !=
                // VISIBLE) true.
                view.visibility = View.INVISIBLE

            }
        }).start()
    }

    // Animates the FAB back into place
    private fun show(button: FloatingActionButton) {
        // Made visible first so the slide back is seen; setListener(null) replaces hide()'s
        // listener with none.
        button.visibility = View.VISIBLE
        ViewCompat.animate(button).translationY(0f).setInterpolator(interpolator).withLayer().setDuration(500L).setListener(null).start()
    }

    private fun getBottomMargin(v: View):Int {
        val params: ViewGroup.LayoutParams = v.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            return params.bottomMargin
        }
        // Layout params without margins count as a zero margin.
        return 0
    }
}
