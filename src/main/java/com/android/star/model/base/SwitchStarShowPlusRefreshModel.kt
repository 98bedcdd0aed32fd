/*
 * Mutable data holder pairing a refresh flag with an integer browseNumber.
 */
package com.android.star.model.base

data class SwitchStarShowPlusRefreshModel (var isRefresh: Boolean, var browseNumber: Int)
