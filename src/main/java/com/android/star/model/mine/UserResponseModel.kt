/*
 * Mutable user record whose every property has a default, so it can be built with no arguments and
 * any absent value stays null.
 */
package com.android.star.model.mine

/**
 * Only id is non-null, defaulting to 0; flags such as hasBindWX and status are strings, not
 * booleans.
 */
data class UserResponseModel(
    var token: String? = null,
    var realName: String? = null,
    var realNameAuthStatus: String? = null,
    var safePassword: String? = null,
    var nickName: String? = null,
    var headImage: String? = null,
    var idCardNo: String? = null,
    var mobile: String? = null,
    var type: String? = null,
    var realNameAuthStatusName: String? = null,
    var wxUnionId: String? = null,
    var status: String? = null,
    var userAuthType: String? = null,
    var userAuthTypeCode: String? = null,
    var passportNo: String? = null,
    var hasBindWX: String? = null,
    var id: Int = 0,
    var totalIntegral: Int? = null,
    var shareOriginChannel: String? = null,
    var userCouponSize: Int? = null,
)
