/*
 * Holds one nullable purchase id string, defaulting to null so the model can be built empty.
 */
package com.android.star.model.pay

data class PayEnjoyRequestModel(var userUnlimitedCardPurchaseId: String? = null)
