/*
 * Holds a ticket id and a token, both nullable and null until assigned.
 */
package com.android.star.model.mine

class VerifyTokenResponseModel {
    var ticketId: String? = null
    var token: String? = null

}
