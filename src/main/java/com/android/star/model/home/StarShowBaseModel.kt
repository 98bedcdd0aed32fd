/*
 * Multi-type list entries report the fixed itemType given here; spanSize stays mutable and payload
 * t starts null.
 */
package com.android.star.model.home

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 多类型列表条目的基类，带有跨列数 spanSize
 */
open class StarShowBaseModel<T>(private val itemType: Int, var spanSize: Int) : MultiItemEntity {

    var t: T? = null

    override fun getItemType(): Int {
        return itemType
    }
}
