/*
 * Pairs an image source with its optional high-resolution counterpart.
 */
package com.android.star.model.product

data class SrcMapSrcHigh(
    val SRC: String?,
    val SRC_HIGH: String?
)
