/*
 * Builds H5 page addresses by appending hash-route paths to the host string read from
 * configPreference under "STAR_H5_HOST_URL". The host-based vals are computed once, when the
 * object is first accessed. The config must therefore hold the host before then, and later changes
 * to that preference are not picked up.
 */
package com.android.star

import com.android.star.base.BaseApplication

/**
 * H5URL
 */
object ConstantsH5Url {
    
    //region H5商品地址前缀
    val commodityDetailUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/commodity/CommodityDetail/"
    
    //文章前缀
    val articleUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/article/"
    
    //会员协议
    val memberProtocolUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/payment/MemberProtocol"
    
    //激活限时身份地址前缀
    private val activatePeriodCardUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/Member/activatePeriodCard?id="
    
    //开通限时身份地址前缀
    val turnPeriodCardUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/Member/turnPeriodCard?id="
    
    /**
     * The query string is already attached, so any further parameter must be appended with &
     * rather than ?.
     */
    val shareActivityUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/Member/shareactivity?shareOriginChannel=OFFLINE_SHARE_ACTIVITY"
    
    /**
     * Ends with a slash so that an id can be appended directly.
     */
    val specialShareUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/specialShare/"
    
    val starShareUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/starShare/"
    
    val knowBrandUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/knowBrand"
    val buyingCardsUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/buyingCards"
    
    val experienceShopUrl = BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/Activitys/ExperienceShop"
    
    /**
     * These three addresses are fixed and do not depend on the configured host.
     */
    private val privacyAgreementH5Url = "http://203.0.113.10:4455/webpage/privacyagreement_app.html"
    /**
     * Declared var, unlike the host-based vals, so it can be reassigned at runtime.
     */
    var privacyAgreementPageUrl = "https://pages.app.example/#/payment/PrivacyAgreement"
    var memberProtocolPageUrl = "https://pages.app.example/#/payment/MemberProtocol"
    
    //endregion
    
}
