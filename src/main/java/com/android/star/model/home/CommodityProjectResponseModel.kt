/*
 * Describes a commodity project: content entries, image, title and optional previous topics.
 */
package com.android.star.model.home

data class CommodityProjectResponseModel(
    val content: List<Content>,
    val id: Int,
    val img: String,
    val previousTopic: List<PreviousTopic>? = null,
    val title: String
)
