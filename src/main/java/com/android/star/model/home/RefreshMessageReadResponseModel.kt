/*
 * Pairs a finish flag with a nullable CommodityPostId value.
 */
package com.android.star.model.home

data class RefreshMessageReadResponseModel(var isFinish: Boolean, var CommodityPostId: String?)
