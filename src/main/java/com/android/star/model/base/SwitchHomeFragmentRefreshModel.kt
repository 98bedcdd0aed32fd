/*
 * Mutable data class holding a refresh flag, an Int position and two String fields.
 */
package com.android.star.model.base

data class SwitchHomeFragmentRefreshModel (
    var isRefresh:Boolean,
    var position:Int,
    var isHaveData:String,
    var fromWhere:String
)
