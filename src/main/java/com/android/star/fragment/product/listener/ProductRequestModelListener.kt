/*
 * Declares a single callback that hands a ProductRequestModel to whoever implements it.
 */
package com.android.star.fragment.product.listener

import com.android.star.model.product.ProductRequestModel

interface ProductRequestModelListener {
    fun onProductRequest(productRequestModel: ProductRequestModel)
}
