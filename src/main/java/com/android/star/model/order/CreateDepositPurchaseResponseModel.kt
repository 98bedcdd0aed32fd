/*
 * Holds the amount due, two purchase ids and a message for a created deposit purchase; each is
 * mutable and defaults to null.
 */
package com.android.star.model.order

data class CreateDepositPurchaseResponseModel(
  var needPayTotalAmount: String? = null,
  var purchaseId: String? = null,
  var userStarCoinPurchaseId: String? = null,
  var msg: String? = null)
