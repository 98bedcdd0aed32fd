package com.android.star.model.order

/**
 * 请求租赁费用bean
 */
data class DepositOrderRentAmountResponseModel(
    val amountPayable: Double,
    //品牌英文名称
    val brandNameEn: String,
    //商品名称
    val commodityName: String,
    val commodityUseAmount: Double,
    val currentDatetime: Long,
    //优惠金额
    val discountAmount: Double,
    //建议零售价
    val marketPrice: Double,
    val postAgeAmount: Double,
    val refundAmount: Double,
    //实际花费
    val actuallyAmount: Double,
    //租赁单价
    val rentPrice: Double,
    //商品图
    val thumbnail: String,
    //租赁天数
    val useDays: Int,
    //优惠卷code
    val couponCode: String?,
    //优惠卷名称
    val couponName: String?,
    //显示
    var text: String? = null,
    var total: Int? = null,
    //是否使用
    var usable: Int = 0,
    //赔偿金额
    val timeoutMoney: Double,
    //超时费用比例
    val timeoutFineScale: Double,
    //支付总金额
    val payTotalAmount: Double
)
