/*
 * Pairs a nullable name with a required integer payment value.
 */
package com.android.star.model.pay

data class PaymentModel(var paymentName: String?, var payment: Int)
