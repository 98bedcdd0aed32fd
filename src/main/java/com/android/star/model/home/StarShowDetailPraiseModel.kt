/*
 * Holds a reply status and a praise count nested under data.
 */
package com.android.star.model.home

class StarShowDetailPraiseModel {

    var status: Int = 0
    var data: DataBean? = null

    class DataBean {

        var praiseNumber: Int = 0
    }
}
