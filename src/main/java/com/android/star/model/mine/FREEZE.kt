/*
 * One row for an expandable, multi-type list from the com.chad adapter library; its view type and
 * level come from mutable fields.
 */
package com.android.star.model.mine

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class FREEZE(
    val depositAmount: Double,
    val rentStartDatetime: Long,
    val thumbnail: String,
    val purchaseStatus: String,
    val commodityName: String,
    var itemTypes: Int = 0,
    var levels: Int = 0
) : AbstractExpandableItem<FREEZE>(),
    MultiItemEntity {
    /**
     * Reads itemTypes, so the view type can be reassigned after construction; it defaults to 0.
     */
    override fun getItemType(): Int {
        return itemTypes
    }

    override fun getLevel(): Int {
        return levels
    }
}
