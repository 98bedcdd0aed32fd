/*
 * Carries one read-only Boolean flag, isHideBuyStarCardDialog, with no default value.
 */
package com.android.star.model.home

data class DialogShowModel(
    val isHideBuyStarCardDialog: Boolean
)
