package com.android.star.model.order

/**周期购Model*/
data class SubmitOrderPeriodCardModel(
    var startDatetime:Long = 0,//会员开始时间
    var freezedQuota:Int = 0,//冻结周期卡课时数
    var marketingPeriodCardCategoryName:String? = null,//周期卡标签名称
    var origin:String? = null,//渠道
    var usableQuota:Int = 0,//可用周期卡课时数
    var marketingPeriodCardCategory:String? = null,//周期卡名称
    var userId:Int = 0,//用户id
    var differEndDateTime:Int = 0,
    var marketingPeriodCardId:Int = 0,//周期卡id
    var marketingPeriodCardCategoryId:Int = 0,//周期卡标签id
    var statusName:String? = null,//周期卡状态
    var id:Int = 0,//id
    var totalQuota:Int = 0,//总课时数
    var endDatetime:Long = 0,//会员结束时间
    var status:String? = null//周期卡状态
)
