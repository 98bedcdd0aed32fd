package com.android.star.model.base

/**
 * <pre>
 *     desc   : 微信分享的状态实体
 * </pre>
 */
data class WxShareStatusDetailModel(var isShareSucceed: Boolean) {
}
