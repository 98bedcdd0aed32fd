/*
 * Holds four nullable Day values: day0, day1, day2 and extreme.
 */
package com.android.star.model.order

data class Optional(
    val day0: Day?,
    val day1: Day?,
    val day2: Day?,
    val extreme: Day?
)
