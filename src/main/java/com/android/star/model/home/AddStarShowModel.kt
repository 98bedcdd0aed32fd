/*
 * Holds a status code, optional message and untyped payload, each with defaults.
 */
package com.android.star.model.home

data class AddStarShowModel(
    var status: Int = 0,
    var message: String? = null,
    var data: Any? = null
)
