/*
 * Request body that binds a mobile number and verification code to a user identified by a WeChat
 * unionId, with an optional invitation code.
 */
package com.android.star.model.login

class BindMobileForWeChatUserRequestModel(
    var unionId: String?,
    var mobile: String?,
    var verificationCode: String?
) {
    var invitationCode: String? = null

    /**
     * Delegates the three required values to the primary constructor, then sets invitationCode,
     * which otherwise stays null.
     */
    constructor(
        unionId: String?,
        mobile: String?,
        verificationCode: String?,
        invitationCode: String?
    ) : this(unionId, mobile, verificationCode) {
        this.invitationCode = invitationCode
    }
}
