/*
 * Pairs an integer count with a list of RechargeBean records.
 */
package com.android.star.model.star_coins

data class RechargeBeanModel(
    val count:Int,
    val list: List<RechargeBean>
)
