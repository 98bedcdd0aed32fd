/*
 * Data class with one mutable isBack flag, so equality compares only that flag.
 */
package com.android.star.model.base

data class H5BackModel(

    var isBack: Boolean
)
