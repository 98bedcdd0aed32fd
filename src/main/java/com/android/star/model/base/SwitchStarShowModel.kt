/*
 * Mutable data class wrapping one Boolean refresh flag; instances with equal flags compare equal.
 */
package com.android.star.model.base

data class SwitchStarShowModel (
    var isRefresh:Boolean
)
