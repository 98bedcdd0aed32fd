/*
 * Holds the index of the selected screening item, starting at 0.
 */
package com.android.star.model.product

data class ScreeningShowSelectModel(var selectItem: Int = 0)
