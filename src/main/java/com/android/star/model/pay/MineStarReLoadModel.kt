/*
 * Carries a required isReload flag while also extending BaseResponseModel.
 */
package com.android.star.model.pay

import com.android.star.model.base.BaseResponseModel

data class MineStarReLoadModel(var isReload: Boolean) : BaseResponseModel()
