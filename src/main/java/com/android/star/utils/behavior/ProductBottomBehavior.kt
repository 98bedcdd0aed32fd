/*
 * CoordinatorLayout behavior that slides its child down as the AppBarLayout above it scrolls up.
 */
package com.android.star.utils.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class ProductBottomBehavior(context: Context, attrs: AttributeSet) :
        CoordinatorLayout.Behavior<View>(context, attrs) {
    // Depends on the AppBarLayout
    override fun layoutDependsOn(parent: CoordinatorLayout,
                                 child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    // Offsets the child by the dependency's top position
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View
    ): Boolean {
        // The AppBarLayout's top goes negative as it collapses, so a top of -120 gives a
        // translationY of 120 and the child moves down by the same amount.
        val translationY = Math.abs(dependency.top).toFloat()
        child.translationY = translationY
        // Returning true tells CoordinatorLayout the child's position changed.
        return true
    }

}
