/*
 * Holds the user's chosen preferences as three mutable lists, each null until a caller assigns it.
 */
package com.android.star.model.splash

import java.util.ArrayList

/**
 *首次进入app 展示所需的數據
 * constellation(星座)
 * brand(品牌)
 * category(品类)
 */
class SplashUserPreferenceModel {
    var constellation: ArrayList<String>? = null
    var brand: ArrayList<String>? = null
    var category: ArrayList<String>? = null
}
