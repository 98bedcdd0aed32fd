/*
 * Carries one nullable field, userPeriodCardPurchaseId, null by default.
 */
package com.android.star.model.order

data class CreateStarCardResponseModel(var userPeriodCardPurchaseId: String? = null)
