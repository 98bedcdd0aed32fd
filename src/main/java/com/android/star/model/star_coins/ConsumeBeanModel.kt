/*
 * Wraps a list of consumption records together with a separate count.
 */
package com.android.star.model.star_coins

data class ConsumeBeanModel(
    val count: Int,
    val list: List<ConsumeBean>
)
