/*
 * Wraps one mutable isPaySucceed flag, which has no default and must be passed.
 */
package com.android.star.model.product

data class ProductOrderPayStatusModel(var isPaySucceed: Boolean)
