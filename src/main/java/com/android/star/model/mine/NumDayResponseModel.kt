/*
 * Holds a day count and a sort value, both defaulting to zero.
 */
package com.android.star.model.mine

class NumDayResponseModel {
    var day: Int = 0
    var sort: Int = 0
}
