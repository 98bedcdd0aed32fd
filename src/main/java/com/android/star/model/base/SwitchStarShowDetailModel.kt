/*
 * Mutable data class holding only a Boolean refresh flag, with generated equals and copy.
 */
package com.android.star.model.base

data class SwitchStarShowDetailModel (
    var isRefresh:Boolean
)
