package com.android.star.model.login

/**
 * Every parameter has a default, so the model can be built with no arguments. Nullable strings
 * start as "" rather than null, and ints start at 0.
 */
data class UpDataUserRequestModel(
    var address: String? = "",
    var avatar: String? = "",
    var nickName: String? = "",
    var sex: String? = "",
    var source: String? = "",

    var activeFlag: String? = "",
    var appLanguage: String?="",
    var areaCode: String? = "",
    var birthday: String?="",
    var chineseId: String?="",
    var createBy: Int=0,
    var createDatetime: String?="",
    var email: String?="",
    var firstName: String?="",
    var headImgId: Int=0,
    var height: Int=0,
    var id: Int=0,
    var lastName: String?="",
    var mobile: String?="",
    var nationalityId: Int=0,
    var oldPwdCheck: Int=0,
    var openId: String?="",
    var passport: String?="",
    var password: String?="",
    var romAvailable: String?="",
    var romTotal: String?="",
    var speedCaptcha: String?="",
    var type: String?="",
    var updateBy: Int=0,
    var updateDatetime: String?="",
    var userName: String?="",
    var version: Int=0,
    var weight: Int=0
) {
    /**
     * All four fields are non-null vals without defaults, so each one must be supplied when the
     * object is built.
     */
    data class Address(
        val city: String,
        val province: String,
        val region: String,
        val street: String
    )

    data class Target(
        var type: String?="",
        var code: String?="",
        var id: Int=0
    )
    /**
     * activeFlag has no default, so it must always be passed, even as null. Unlike the outer
     * class, this bean has no no-argument construction.
     */
    data class UserIntegralListBean(
        var activeFlag: String?,
        var createBy: Int=0,
        var createDatetime: String?="",
        var description: String?="",
        var id: Int=0,
        var operateIntegral: Int=0,
        var operateType: String?="",
        var totalIntegral: Int=0,
        var updateBy: Int=0,
        var updateDatetime: String?="",
        var userId: Int=0,
        var version: Int=0
    )
    /**
     * activeFlag, marketingPeriodCardCategory and userPay have no defaults, and userPay is
     * non-null. Building one card therefore needs a full UserPayBeanX, which needs a
     * UserBankCardBeanX, which in turn needs a CommonBankBeanXX.
     */
    data class UserPeriodCardListBean(
        var activeFlag: String?,
        var createBy: Int=0,
        var createDatetime: String?="",
        var description: String?="",
        var endDatetime: String?="",
        var freezedQuota: Int=0,
        var id: Int=0,
        var marketingPeriodCardCategory: MarketingPeriodCardCategoryBean?,
        var marketingPeriodCardCategoryId: Int=0,
        var origin: String?="",
        var payAmount: Int=0,
        var serialNo: String?="",
        var sort: Int=0,
        var startDatetime: String?="",
        var status: String?="",
        var totalQuota: Int=0,
        var transferFromUserId: Int=0,
        var transferToUserId: Int=0,
        var updateBy: Int=0,
        var updateDatetime: String?="",
        var usableQuota: Int=0,
        var userId: Int=0,
        var userPay: UserPayBeanX,
        var userPayId: Int=0,
        var version: Int=0
    ) {
        data class MarketingPeriodCardCategoryBean(
            var activeFlag: String?="",
            var createBy: Int=0,
            var createDatetime: String?="",
            var description: String?="",
            var id: Int=0,
            var invalidSrc: String?="",
            var name: String?="",
            var needDepositFlag: String?="",
            var price: Int=0,
            var quota: Int=0,
            var type: String?="",
            var updateBy: Int=0,
            var updateDatetime: String?="",
            var validDayNumber: Int=0,
            var validSrc: String?="",
            var version: Int=0
        )
        // userBankCard has no default and cannot be null. Because it is a data class, equals and
        // hashCode compare the nested card too.
        data class UserPayBeanX(
            var activeFlag: String?="",
            var businessId: Int=0,
            var businessType: String?="",
            var createBy: Int=0,
            var createDatetime: String?="",
            var id: Int=0,
            var memo: String?="",
            var payAmount: Int=0,
            var payChannel: String?="",
            var payTradeNo: String?="",
            var serialNo: String?="",
            var updateBy: Int=0,
            var updateDatetime: String?="",
            var userBankCard: UserBankCardBeanX,
            var userBankCardId: Int=0,
            var userId: Int=0,
            var version: Int=0
        ) {
            /**
             * commonBank has no default and cannot be null. copy() only copies the reference to
             * it, so both copies share the same CommonBankBeanXX.
             */
            data class UserBankCardBeanX(
                var activeFlag: String?="",
                var bankCardNo: String?="",
                var commonBank: CommonBankBeanXX,
                var commonBankId: Int=0,
                var createBy: Int=0,
                var createDatetime: String?="",
                var id: Int=0,
                var reserveMobile: String?="",
                var type: String?="",
                var updateBy: Int=0,
                var updateDatetime: String?="",
                var userId: Int=0,
                var version: Int=0
            ) {
                data class CommonBankBeanXX(
                    var activeFlag: String?="",
                    var code: String?="",
                    var createBy: Int=0,
                    var createDatetime: String?="",
                    var creditCardOneDayQuota: Int=0,
                    var creditCardSingleQuota: Int=0,
                    var creditCardSrc: String?="",
                    var depositCardOneDayQuota: Int=0,
                    var depositCardSingleQuota: Int=0,
                    var depositCardSrc: String?="",
                    var id: Int=0,
                    var logoSrc: String?="",
                    var name: String?="",
                    var servicePhone: String?="",
                    var shortName: String?="",
                    var transferQuota: Int=0,
                    var updateBy: Int=0,
                    var updateDatetime: String?="",
                    var version: Int=0
                )
            }
        }
    }
    /**
     * commodity has no default and cannot be null, so an entry cannot be created without a full
     * CommodityBeanXXXXX.
     */
    data class UserShoppingBagListBean(
        var activeFlag: String?="",
        var commodity: CommodityBeanXXXXX,
        var commodityId: Int=0,
        var createBy: Int=0,
        var createDatetime: String?="",
        var id: Int=0,
        var size: String?="",
        var updateBy: Int=0,
        var updateDatetime: String?="",
        var userId: Int=0,
        var version: Int=0
    ) {
        /**
         * The four brand, category, info and size-cutline objects have no defaults and must be
         * non-null. commodityLabelRelationList starts as an empty list, but the list itself and
         * each of its elements may be null.
         */
        data class CommodityBeanXXXXX(
            var activeFlag: String?="",
            var color: String?="",
            var commodityBrand: CommodityBrandBeanXXXXXXXX,
            var commodityBrandId: Int=0,
            var commodityCategory: CommodityCategoryBeanXXX,
            var commodityCategoryId: Int=0,
            var commodityInfo: CommodityInfoBeanXXX,
            var commodityInfoId: Int=0,
            var commodityLabelRelationList: List<CommodityLabelRelationListBeanXXX?>?=listOf(),
            var commoditySizeCutline: CommoditySizeCutlineBeanXXX,
            var commoditySizeCutlineId: Int=0,
            var createBy: Int=0,
            var createDatetime: String?="",
            var description: String?="",
            var id: Int=0,
            var introduction: String?="",
            var marketPrice: Int=0,
            var model: String?="",
            var name: String?="",
            var recommendDescription: String?="",
            var rfidCode: String?="",
            var series: String?="",
            var sku: String?="",
            var src: String?="",
            var updateBy: Int=0,
            var updateDatetime: String?="",
            var version: Int=0,
            var weight: Int=0
        )
    }
}
