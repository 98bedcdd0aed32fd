package com.android.star.model.base

/**
 * <pre>
 *     desc   : 微信分享的状态
 * </pre>
 */
data class WxShareStatusModel(var isShareSucceed: Boolean) {
}
