/*
 * Holds only a single Boolean status flag.
 */
package com.android.star.model.product

data class CommodityBackResponseModel(
    val status: Boolean
)
