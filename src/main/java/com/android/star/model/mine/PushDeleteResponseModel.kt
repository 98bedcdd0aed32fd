/*
 * Carries one nullable type value, which every caller must pass.
 */
package com.android.star.model.mine

data class PushDeleteResponseModel(var type: String?)
