/*
 * Holds one non-null status string, named puchaseStatus, with no default value.
 */
package com.android.star.model.pay

data class PurchaseStatusResponseModel(var puchaseStatus: String)
