package com.android.star.model.login

/**
 * Request model for a user update. The fields at this level are private with no accessors, so
 * outside code can neither read nor set them. The nested classes are types, not properties, so
 * they add no fields to an instance.
 */
class UpDataUserRequestModel {
    private var activeFlag: String? = null
    /**
     * Int fields default to 0, so an unset id, creator or version cannot be told apart from a real
     * 0.
     */
    private var createBy = 0
    private var createDatetime: String? = null
    private var id = 0
    private var type: String? = null
    private var updateBy = 0
    private var updateDatetime: String? = null
    private var version = 0

    class UserBankCardListBean {
        var activeFlag: String? = null
        var bankCardNo: String? = null
        /**
         * commonBank and commonBankId both point at a bank. Nothing here keeps the two in step.
         */
        var commonBank: CommonBankBean? = null
        var commonBankId = 0
        var createBy = 0
        var createDatetime: String? = null
        var id = 0
        var reserveMobile: String? = null
        var type: String? = null
        var updateBy = 0
        var updateDatetime: String? = null
        var userId = 0
        var version = 0

        class CommonBankBean {
            var activeFlag: String? = null
            var code: String? = null
            var createBy = 0
            var createDatetime: String? = null
            var creditCardOneDayQuota = 0
            /**
             * Quotas are Int, so any amount above 2147483647 cannot be held.
             */
            var creditCardSingleQuota = 0
            var creditCardSrc: String? = null
            var depositCardOneDayQuota = 0
            var depositCardSingleQuota = 0
            var depositCardSrc: String? = null
            var id = 0
            var logoSrc: String? = null
            var name: String? = null
            var servicePhone: String? = null
            var shortName: String? = null
            var transferQuota = 0
            var updateBy = 0
            var updateDatetime: String? = null
            var version = 0
        }
    }

    class UserBrandCollectionListBean {
        var activeFlag: String? = null
        var commodityBrand: CommodityBrandBeanXX? = null
        var commodityBrandId = 0
        var createBy = 0
        var createDatetime: String? = null
        var id = 0
        var updateBy = 0
        var updateDatetime: String? = null
        var userId = 0
        var version = 0

        class CommodityBrandBeanXX {
            var activeFlag: String? = null
            var availableFlag: String? = null
            var code: String? = null
            var commodityBrandInfo: CommodityBrandInfoBean? = null
            var commodityBrandInfoId = 0
            /**
             * Nullable list: null and an empty list stay distinct states.
             */
            var commodityBrandNewsList: List<CommodityBrandNewsListBean>? =
                null
            var country: String? = null
            var createBy = 0
            var createDatetime: String? = null
            var hotSort = 0
            var id = 0
            var introduce: String? = null
            /**
             * Several ids are held as one String rather than a list.
             */
            var labelIds: String? = null
            var logoSrc: String? = null
            var nameCn: String? = null
            var nameEn: String? = null
            /**
             * sort is a String while hotSort is an Int, so ordering by sort compares text: "10"
             * comes before "9".
             */
            var sort: String? = null
            var src: String? = null
            var updateBy = 0
            var updateDatetime: String? = null
            var version = 0

            class CommodityBrandInfoBean {
                var activeFlag: String? = null
                var collectionNumber = 0
                var createBy = 0
                var createDatetime: String? = null
                var id = 0
                var updateBy = 0
                var updateDatetime: String? = null
                var version = 0
            }

            class CommodityBrandNewsListBean {
                var activeFlag: String? = null
                var commodityBrand: CommodityBrandBean? =
                    null
                var commodityBrandId = 0
                var commodityBrandNewsInfo: CommodityBrandNewsInfoBean? = null
                var commodityBrandNewsInfoId = 0
                var commodityIds: String? = null
                var content: String? = null
                var createBy = 0
                var createDatetime: String? = null
                var id = 0
                var publishDatetime: String? = null
                var publishFlag: String? = null
                var relativeCommodityList: List<RelativeCommodityListBean>? = null
                var src: String? = null
                var subTitle: String? = null
                var title: String? = null
                var updateBy = 0
                var updateDatetime: String? = null
                var userBrandNewsCommentList: List<UserBrandNewsCommentListBean>? = null
                var version = 0

                /**
                 * Declares no properties, so this nested brand carries nothing beyond being
                 * present or null.
                 */
                class CommodityBrandBean

                class CommodityBrandNewsInfoBean {
                    var activeFlag: String? = null
                    var collectionNumber = 0
                    var commentNumber = 0
                    var createBy = 0
                    var createDatetime: String? = null
                    var id = 0
                    var updateBy = 0
                    var updateDatetime: String? = null
                    var version = 0
                }

            }
        }
    }

}
