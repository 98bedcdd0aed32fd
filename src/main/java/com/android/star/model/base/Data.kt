/*
 * Data class of eight fields, where only adminservice is mutable and the rest are read-only vals.
 */
package com.android.star.model.base

data class Data(
    val appservice: String,
    val assets: String,
    val env: String,
    val h5: String,
    var adminservice: String,
    val ossbucket: String,
    val update: Int,
    val authenticationservice: String
)
