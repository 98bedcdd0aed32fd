package com.android.star.model.base

/**
 * <pre>
 *     desc   : 与微信分享相关的实体
 * </pre>
 */
data class WeChatShareModel(var isShare: Boolean, var url: String? = null, var shareTitle: String? = null,
                            var shareContent: String? = null, var id: String? = null, var shareBitmap: String? = null) {
}
