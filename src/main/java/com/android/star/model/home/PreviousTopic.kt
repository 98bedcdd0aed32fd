package com.android.star.model.home

/**
 * 往期话题
 */
data class PreviousTopic(val specialId: String, val specialImg: String, val specialTitle: String)
