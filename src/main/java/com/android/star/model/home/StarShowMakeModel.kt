package com.android.star.model.home

/**
 * The products a star show can be linked to.
 */
class StarShowMakeModel {

    var data: List<DataBean>? = null

    /**
     * vals, so a null check on thumbnail lets callers use it as a String.
     */
    data class DataBean(
        val name: String? = null,
        val name_en: String? = null,
        val thumbnail: String? = null,
        val commodityId: String? = null,
        val freezedQuota: String? = null
    )
}
