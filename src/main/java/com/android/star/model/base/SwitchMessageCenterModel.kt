/*
 * Mutable data class whose first five fields, clickType through readFlag, must be passed; the
 * other seven are optional and default to null, or to zero for userId.
 */
package com.android.star.model.base

data class SwitchMessageCenterModel (
    var clickType:String,
    var position:Int,
    /**
     * 该消息类型
     */
    var messageType:String?,
        /**
         * 消息ID
         */
    var id:Int,
    var readFlag:String?,
    var appType:String?=null,
    var title:String?=null,
    var userId:Int=0,
    var content:String?=null,
    var status:String?=null,
    var deviceToken:String?=null,
    var sendTime:String?=null
)
