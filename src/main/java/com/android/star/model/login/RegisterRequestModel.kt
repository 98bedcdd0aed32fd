/*
 * Registration request for a mobile number and verification code, with optional share origin and
 * invitation details.
 */
package com.android.star.model.login

class RegisterRequestModel(var mobile: String?, var verificationCode: String?) {
    var shareOriginChannel: String? = null
    var shareOriginUserId: String? = null
    /**
     * Defaults to ANDROID and is never set by either constructor.
     */
    var appType: String = "ANDROID"
    var invitationCode: String? = null

    /**
     * Sets invitationCode after the primary constructor runs; share origin fields stay null until
     * assigned.
     */
    constructor(
        mobile: String?, verificationCode: String?, invitationCode: String?
    ) : this(mobile, verificationCode) {
        this.invitationCode = invitationCode
    }
}
