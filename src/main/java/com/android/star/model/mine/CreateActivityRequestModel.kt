/*
 * Request body carrying the amount to pay for an activity.
 */
package com.android.star.model.mine

class CreateActivityRequestModel(val payAmount:Int)
