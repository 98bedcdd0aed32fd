package com.android.star.model.login

/**
 * Body of registerForWeChatUser: the union id of the WeChat account signing in.
 */
class TripartiteRegisterRequestModel(var unionId: String?)
