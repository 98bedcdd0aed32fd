package com.android.star.model.splash

/**
 *首次进入app 展示所需的數據
 */
data class SplashDataModel(
    val title: String?,
    val list: List<SplashCollectMessageModel>?
)
