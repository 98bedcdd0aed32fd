package com.android.star.model.pay

/**
 * Server time: data is epoch milliseconds.
 */
data class NewSpringModel(
    var status: Int = 0,
    var data: Long? = null
)
