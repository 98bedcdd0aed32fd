/*
 * Minimal user summary: userId defaults to 0, nickName and headImage to null.
 */
package com.android.star.model.mine

data class UserSimpleInfoResponse(
    var userId: Int = 0,
    var nickName: String? = null,
    var headImage: String? = null,
)
