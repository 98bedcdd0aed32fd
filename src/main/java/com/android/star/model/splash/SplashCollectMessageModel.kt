package com.android.star.model.splash

/**
 * 首次进入app选择喜好的數據模型
 */
data class SplashCollectMessageModel(
    var selectOnlyOne: Boolean = false,
    var photo_select: Int = 0,
    var isSelect: Boolean = false,
    var english_title: String? = null,
    var china_title: String? = null
)
