/*
 * Response holder whose data carries a forwarding count and a community id.
 */
package com.android.star.model.home

class StarShowDetailSharkModel {

    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {

        var forwardingNumber: Int = 0
        var comunityId: Int = 0
    }
}
