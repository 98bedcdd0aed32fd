/*
 * Holds a response whose data gives a new end time and a previous end time as Long values, wrapped
 * with a status and a message.
 */
package com.android.star.model.mine

class CreateEndTimeModel {
    /**
     * status : 2000
     * message : success
     * data : {"endTime":1514272346000,"oldEndTime":1514272332000}
     */

    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {
        /**
         * endTime : 1514272346000
         * oldEndTime : 1514272332000
         */

        var endTime: Long = 0
        var oldEndTime: Long = 0
    }
}
