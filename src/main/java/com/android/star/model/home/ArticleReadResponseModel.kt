/*
 * Holds one article's read data: author, content and md text, images, share texts and update time.
 */
package com.android.star.model.home

/**
 * Only pageView may be left out, defaulting to null; every other property must be given.
 */
data class ArticleReadResponseModel(
    val author: Author,
    val content: String,
    val mainPic: String,
    val md: String,
    val pageView: Int? = null,
    val shareDesc: String,
    val shareTitle: String,
    val thumbnail: String,
    val title: String,
    val updateAt: Long
) {
}
