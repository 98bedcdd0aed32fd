/*
 * Groups one home module's code, name, sort order and nullable DataBean list.
 */
package com.android.star.model.home

data class HomeItemDataBean(
        val datas: List<DataBean>?,
        val moduleCode: String,
        val moduleName: String,
        val sort: Int)
