/*
 * Request body carrying one nullable type value for a display-status update.
 */
package com.android.star.model.login

data class UpdateDisplayStatusModel(
    var type: String?,
)
