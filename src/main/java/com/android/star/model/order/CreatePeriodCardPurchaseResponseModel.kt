/*
 * Holds the non-null message and status returned for a period card purchase.
 */
package com.android.star.model.order

data class CreatePeriodCardPurchaseResponseModel(
  val msg: String,
  val status: String
)
