package com.android.star.model.mine

/**
 * 升星返回信息实体
 */
data class AscendingStarResponseModel(var showMessage: String? = null, var msg: String? = null, var isSuccess: String? = null)
