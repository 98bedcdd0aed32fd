/*
 * Turns a push notification's data map into an ARouter navigation, chosen by its "type" entry,
 * with "link" or "commodityId" passed to the target as extras. Most branches add MessageCenter =
 * "login". The product branch first checks the cached access_token and opens the login screen when
 * it is empty.
 */
package com.android.star.utils

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url

object NotificationJumpUtils {

    fun handleNotification(map: MutableMap<String, String>?) {

        // A null map or a missing "type" entry throws here; link and commodityId may be null.
        val type = map!!["type"]!!
        val link = map["link"]
        val commodityId = map["commodityId"]

        // A type that matches no branch does nothing. For "article", the same link serves as the
        // url suffix, the articleId and the type extra.
        when (type) {
            "article" -> {
                //资讯
                ARouter.getInstance().build("/html/SmartHtmlTransparentToolbarActivity")
                        .withString("url", ConstantsH5Url.articleUrl + link)
                        .withString("articleId", link)
                        .withString("type", link)
                        .withString("MessageCenter", "login")
                        .navigation()
            }
            //专题
            "special" -> {
                ARouter.getInstance().build("/main/CommodityProjectActivity")
                        .withString("specialSubjectId", link)
                        .withString("MessageCenter", "login")
                        .navigation()
            }
            //h5
            "h5" -> {
                ARouter.getInstance().build("/html/SmartHtmlToolbarActivity")
                        .withString("url", link)
                        .withString("MessageCenter", "login")
                        .navigation()
            }
            //购买年卡
            "purchaseCard" -> {
                ARouter.getInstance().build("/order/TransactionAnnualCardActivity").withString("MessageCenter", "login").navigation()
            }
            //商品列表
            "commodityList" -> {
                // Opens the main screen with fromWhere = "1" and, unlike the other branches,
                // without the MessageCenter extra.
                ARouter.getInstance().build("/main/MainActivity")
                        .withString("fromWhere", "1")
                        .navigation()
            }

            //消息提醒
            "notifyPushMessage" -> {

                // Only this branch needs a login: with no token, the login screen is opened with
                // MessageCenterLogin instead.
                if (TextUtils.isEmpty(SPCache.getString("access_token", ""))) {
                    ARouter.getInstance().build("/login/LoginActivity").withString("MessageCenterLogin", "login").navigation()
                } else {
                    ARouter.getInstance().build("/product/NewProductDetailActivity").withString("MessageCenter", "login")
                            .withString("id", commodityId)
                            .navigation()
                }
            }

        }

    }
}
