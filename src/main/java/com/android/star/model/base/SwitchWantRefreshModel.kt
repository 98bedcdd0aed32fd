/*
 * Mutable data holder wrapping one refresh flag, compared by value.
 */
package com.android.star.model.base

data class SwitchWantRefreshModel (var isRefresh: Boolean)
