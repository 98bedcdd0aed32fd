/*
 * Carries one immutable flag, isStarMonthCardDialog, with no other state or behavior.
 */
package com.android.star.model.home

data class StarMonthCardDialogModel(val isStarMonthCardDialog: Boolean) {

}
