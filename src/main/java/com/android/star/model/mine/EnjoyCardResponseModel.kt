/*
 * Data holder for a card's id, optional name and sale price.
 */
package com.android.star.model.mine

data class EnjoyCardResponseModel(
    var id: Int = 0,
    var name: String? = null,
    var salePrice: Int = 0
)
