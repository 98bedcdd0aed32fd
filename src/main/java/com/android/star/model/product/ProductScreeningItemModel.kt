/*
 * Screening entries expose selection, header, visibility and span flags to a multi-type adapter.
 */
package com.android.star.model.product

import com.chad.library.adapter.base.entity.MultiItemEntity

interface ProductScreeningItemModel : MultiItemEntity {
    var type: Int
    var spanSize: Int
    var isOnlyChoose:Boolean
    var isSelected:Boolean
    var isShow:Boolean
    var isHead:Boolean
    /**
     * The view type mirrors the mutable type field.
     */
    override fun getItemType(): Int = type
}
