/*
 * Holds a finish flag and an optional type, defaulting to null.
 */
package com.android.star.model.home

data class RefreshCornerResponseModel(var isFinish: Boolean, var mType: String? = null)
