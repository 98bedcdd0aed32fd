/*
 * Wraps one Boolean flag with no default, so every caller must pass it.
 */
package com.android.star.model.pay

data class CoinsWithDrawModel(var isWithDraw: Boolean)
