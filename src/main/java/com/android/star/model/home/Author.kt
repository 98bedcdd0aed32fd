/*
 * Holds an article author's name, head image, profile text and tag name.
 */
package com.android.star.model.home

data class Author(
    val authorHeadimageSrc: String,
    val authorName: String,
    val authorProfile: String,
    val tagName: String
) {
}
