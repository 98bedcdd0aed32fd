package com.android.star.model.product

/*@description 评价晒图
 * */
data class CommunityCommodityPost(
        val comment: String? = null, val commodityId: String? = null, val headImage: String? = null,
        val id: Int, val nickName: String? = null, val src: String? = null, val status: String? = null)
