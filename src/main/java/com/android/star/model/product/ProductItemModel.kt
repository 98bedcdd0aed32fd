/*
 * Mutable item record; its numeric fields default to 0 and isLoading to false.
 */
package com.android.star.model.product

data class ProductItemModel(
        var id: Int = 0,
        var photo: Int = 0,
        var name: String? = null,
        var isLoading: Boolean = false)
