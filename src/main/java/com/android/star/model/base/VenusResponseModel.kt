package com.android.star.model.base

/**
 * <pre>
 *     desc   : 总体的配置请求实体
 * </pre>
 */
data class VenusResponseModel(var wechatMpAppId: String? = null,
                              var envirement: String? = null,
                              var wechatMpAppSecret: String? = null,
                              var resourceUrlPrefix: String? = null): BaseResponseModel()
