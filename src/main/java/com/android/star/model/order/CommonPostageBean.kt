/*
 * Postage record for a region, with its area ids held as a single String.
 */
package com.android.star.model.order

data class CommonPostageBean(
    val areaIdList: String,
    val id: String,
    val postage: Double,
    val region: String
)
