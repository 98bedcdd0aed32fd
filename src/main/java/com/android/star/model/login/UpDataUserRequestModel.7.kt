package com.android.star.model.login

/**
 * The nested classes below are declarations only. This class has no property of their types, so
 * they do not travel with an instance of it. Because every property is a var and a data class
 * builds equals and hashCode from all of them, changing a field changes the hash. An instance used
 * as a map key or set element should not be mutated.
 */
data class UpDataUserRequestModel(
    var activeFlag: String?,
    var createBy: Int,
    var createDatetime: String?,
    var id: Int,
    var type: String?,
    var updateBy: Int,
    var updateDatetime: String?,
    var version: Int
) {
    /**
     * The commodity and commodityId fields are set independently. Nothing here keeps the id equal
     * to commodity?.id.
     */
    data class UserCommodityCollectionListBean(
        var activeFlag: String?,
        var commodity: CommodityBeanXXX?,
        var commodityId: Int,
        var createBy: Int,
        var createDatetime: String?,
        var id: Int,
        var updateBy: Int,
        var updateDatetime: String?,
        var version: Int
    ) {
        /**
         * The four nested classes are not referenced by any property of this class. They share
         * only its name scope.
         */
        data class CommodityBeanXXX(
            var activeFlag: String?,
            var createBy: Int,
            var createDatetime: String?,
            var description: String?,
            var id: Int,
            var name: String?,
            var src: String?,
            var updateBy: Int,
            var updateDatetime: String?,
            var version: Int
        ) {
            data class CommodityCategoryBeanXX(
                var activeFlag: String?,
                var code: String?,
                var createBy: Int,
                var createDatetime: String?,
                var id: Int,
                var name: String?,
                var sort: Int,
                var updateBy: Int,
                var updateDatetime: String?,
                var version: Int
            )

            data class CommodityInfoBeanXX(
                var activeFlag: String?,
                var collectionNumber: Int,
                var createBy: Int,
                var createDatetime: String?,
                var freezedQuota: Int,
                var id: Int,
                var postNumber: Int,
                var rentCycle: String?,
                var rentPrice: Int,
                var shelveStatus: String?,
                var updateBy: Int,
                var updateDatetime: String?,
                var version: Int
            )

            data class CommoditySizeCutlineBeanXX(
                var activeFlag: String?,
                var createBy: Int,
                var createDatetime: String?,
                var description: String?,
                var id: Int,
                var name: String?,
                var src: String?,
                var updateBy: Int,
                var updateDatetime: String?,
                var version: Int
            )

            /**
             * The commodityId and commodityLabelId fields are separate from the nested objects. No
             * code here keeps them consistent.
             */
            data class CommodityLabelRelationListBeanXX(
                var activeFlag: String?,
                var commodity: CommodityBeanXX?,
                var commodityId: Int,
                var commodityLabel: CommodityLabelBeanXX?,
                var commodityLabelId: Int,
                var createBy: Int,
                var createDatetime: String?,
                var id: Int,
                var updateBy: Int,
                var updateDatetime: String?,
                var version: Int
            ) {
                // This class has no properties, so it holds no data. Not being a data class, it
                // compares by identity, so two instances are never equal.
                class CommodityBeanXX

                data class CommodityLabelBeanXX(
                    var activeFlag: String?,
                    var code: String?,
                    var createBy: Int,
                    var createDatetime: String?,
                    var description: String?,
                    var id: Int,
                    var name: String?,
                    var updateBy: Int,
                    var updateDatetime: String?,
                    var version: Int
                )
            }
        }
    }

    /**
     * The userPayId field is not derived from userPay?.id. Updating one leaves the other as it
     * was.
     */
    data class UserDepositListBean(
        var activeFlag: String?,
        var createBy: Int,
        var createDatetime: String?,
        var description: String?,
        var id: Int,
        var operateDeposit: Int,
        var operateType: String?,
        var serialNo: String?,
        var totalDeposit: Int,
        var updateBy: Int,
        var updateDatetime: String?,
        var userId: Int,
        var userPay: UserPayBean?,
        var userPayId: Int,
        var version: Int
    ) {
        /**
         * The userBankCardId field is kept apart from userBankCard, with no sync between them.
         */
        data class UserPayBean(
            var activeFlag: String?,
            var businessId: Int,
            var businessType: String?,
            var createBy: Int,
            var createDatetime: String?,
            var id: Int,
            var memo: String?,
            var payAmount: Int,
            var payChannel: String?,
            var payTradeNo: String?,
            var serialNo: String?,
            var updateBy: Int,
            var updateDatetime: String?,
            var userBankCard: UserBankCardBean?,
            var userBankCardId: Int,
            var userId: Int,
            var version: Int
        ) {
            /**
             * The generated toString includes bankCardNo and reserveMobile verbatim, so printing
             * or logging this object outputs both.
             */
            data class UserBankCardBean(
                var activeFlag: String?,
                var bankCardNo: String?,
                var commonBank: CommonBankBeanX?,
                var commonBankId: Int,
                var createBy: Int,
                var createDatetime: String?,
                var id: Int,
                var reserveMobile: String?,
                var type: String?,
                var updateBy: Int,
                var updateDatetime: String?,
                var userId: Int,
                var version: Int
            ) {
                data class CommonBankBeanX(
                    var activeFlag: String?,
                    var code: String?,
                    var createBy: Int,
                    var createDatetime: String?,
                    var creditCardOneDayQuota: Int,
                    var creditCardSingleQuota: Int,
                    var creditCardSrc: String?,
                    var depositCardOneDayQuota: Int,
                    var depositCardSingleQuota: Int,
                    var depositCardSrc: String?,
                    var id: Int,
                    var logoSrc: String?,
                    var name: String?,
                    var servicePhone: String?,
                    var shortName: String?,
                    var transferQuota: Int,
                    var updateBy: Int,
                    var updateDatetime: String?,
                    var version: Int
                )
            }
        }
    }

}
