/*
 * Wraps any item t with a view type and span size for a multi-type list adapter.
 */
package com.android.star.model.home

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CommodityProjectItemBean<T>(var t:T, var type:Int, var spanSize : Int,var currentPosition : Int? = null) : MultiItemEntity {
    /**
     * The adapter calls this to pick the layout for t.
     */
    override fun getItemType(): Int = type
}
