/*
 * Holds an author's numeric id, head image and nick name.
 */
package com.android.star.model.home

data class AuthorBean(
    val authorId: Int,
    val headImage: String,
    val nickName: String
) {
}
