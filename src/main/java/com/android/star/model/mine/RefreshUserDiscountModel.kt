/*
 * Pairs a required isFinish flag with a nullable type string.
 */
package com.android.star.model.mine

data class RefreshUserDiscountModel (var isFinish:Boolean,var type:String?)
