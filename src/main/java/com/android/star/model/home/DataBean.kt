/*
 * Holds one home-feed entry as a data class, so equality, hashing, copy and toString all come from
 * its constructor properties.
 */
package com.android.star.model.home

/**
 * Only type can be reassigned after construction; nullable fields with defaults may be omitted,
 * but commoditys is nullable and still must be passed.
 */
data class DataBean(
    val articleId: String,
    val brandId: String,
    val buttonDesc: String,
    val commodityId: String,
    val firstTitle: String,
    val image: String? = null,
    val link: String,
    val secondTitle: String,
    val specialSubjectId: String,
    val style: String,
    val theme: String,
    var type: String? = null,
    val commoditys: List<Commodity>?,
    val sort: Int,
    val author: AuthorBean? = null,
    val communityPostId: Int,
    val title: String,
    val commodityBackShelveNotifyStatus:String?=null,
    val commodityBrandNameEn:String ="",
    val freezedQuota:Int,
    val label: String? = null,
    val name:String,
    val shelveStatus: String? = null,
    val thumbnail:String,
    val rentPrice: Double? = null,


    )
