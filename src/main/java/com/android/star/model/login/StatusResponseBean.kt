/*
 * Two flags, both false by default: a status result and whether to go back to the login screen.
 */
package com.android.star.model.login

data class StatusResponseBean(
    var isGoBackLogin: Boolean = false,
    var status: Boolean = false,
)
