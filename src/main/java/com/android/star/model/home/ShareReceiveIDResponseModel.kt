/*
 * Holds a response's Data payload, a message text and an integer status.
 */
package com.android.star.model.home

data class ShareReceiveIDResponseModel(val data: Data, val message: String, val status: Int)
