package com.android.star.model.base

/**
 * Only isShare is required; every other field defaults to null.
 */
data class SwitchShareModel (
//    分享
    var isShare:Boolean,
//    分享的链接
    var url:String?=null,
//    分享的标题
    var shareTitle:String?=null,
//    分享的内容
    var shareContent:String?=null,
//    分享的id
    var id:String?=null,
//    分享的封面图
    var shareBitmap:String?=null
)
