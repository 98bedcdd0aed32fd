package com.android.star.model.login

/**
 * Body of registerForWeChatUser. No caller builds it yet, so it carries no fields.
 */
class TripartiteRegisterRequestModel
