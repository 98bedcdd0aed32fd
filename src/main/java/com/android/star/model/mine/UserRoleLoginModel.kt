/*
 * Holds an Int image value and three texts, defaulting to 0 and empty strings.
 */
package com.android.star.model.mine

data class UserRoleLoginModel(
    var ivStarImg: Int = 0,
    var tvStarTitle: String = "",
    var tvStarContent: String = "",
    var tvBuy: String = ""
)
