package com.android.star.model.home

/**
 * 星卡
 */

data class StarMonthCardModel(var status: String? = null, var usableQuota: String? = null) {

}
