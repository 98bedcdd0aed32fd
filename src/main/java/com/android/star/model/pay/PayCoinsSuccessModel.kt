/*
 * Holds one required isPaySuccess flag, and data-class equality compares only that flag.
 */
package com.android.star.model.pay

data class PayCoinsSuccessModel(var isPaySuccess: Boolean)
