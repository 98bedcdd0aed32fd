package com.android.star.model.star_coins

/**
 * isSelect is the only var, so selection changes in place; data-class equals and hashCode include
 * it.
 */
data class StarCoinConfigInfo(
    var isSelect:Boolean, //是否选中，选中为true
    val activeFlag: String, //激活状态
    val selectBeforeImg: String, //选中之前 背景图
    val selectAfterImg: String, //选中之后 背景图
    val configId: Int, //星币配置表 id
    val createBy: Int, //创建人
    val createDatetime: Long, //创建时间
    val id: Int, //ID
    val limit: Int, //支付限制
    val updateBy: Int, //修改人
    val updateDatetime: Long, //修改时间
    val version: Int //数据库版本
)
