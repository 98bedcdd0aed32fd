/*
 * Pairs two nullable Day values, day0 and day1.
 */
package com.android.star.model.order

data class Random(
    val day0: Day?,
    val day1: Day?
)
