/*
 * Request body naming the unlimited-card configuration to buy by id.
 */
package com.android.star.model.mine

data class CreateEnjoyRequestModel(val unlimitedCardConfigId:Int)
