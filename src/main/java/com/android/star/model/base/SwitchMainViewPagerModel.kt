/*
 * Mutable data class wrapping one Int page value; equality compares only that page.
 */
package com.android.star.model.base

data class SwitchMainViewPagerModel (
    var page:Int
)
