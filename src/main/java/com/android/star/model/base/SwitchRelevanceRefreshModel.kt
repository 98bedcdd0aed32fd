/*
 * Mutable data class wrapping a single Boolean refresh flag, compared by value.
 */
package com.android.star.model.base

data class SwitchRelevanceRefreshModel (
    var isRefresh:Boolean
)
