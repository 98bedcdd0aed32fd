/*
 * Holds a single nullable name, null by default.
 */
package com.android.star.model.product

data class MarketingActivityResponseModel(var name: String? = null)
