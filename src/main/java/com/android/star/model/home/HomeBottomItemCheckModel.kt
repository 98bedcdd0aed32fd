/*
 * Holds two mutable Boolean flags, isCheck and isReset, both required at construction.
 */
package com.android.star.model.home

data class HomeBottomItemCheckModel(
    var isCheck: Boolean,
    var isReset: Boolean
)
