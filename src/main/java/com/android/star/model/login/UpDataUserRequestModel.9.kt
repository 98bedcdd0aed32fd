package com.android.star.model.login

/**
 * Every property has a default, so the class gets a no-argument constructor and can be built empty
 * and filled field by field.
 */
class UpDataUserRequestModel {
    /**
     * Private with no accessor in this class, so code outside it cannot read or set these fields
     * directly; only reflection reaches them.
     */
    private var id: Int = 0
    private var version: Int = 0
    private var createBy: Int = 0
    private var createDatetime: String? = null
    private var updateBy: Int = 0
    private var updateDatetime: String? = null
    private var activeFlag: String? = null

    /**
     * Declared as a plain nested class, not inner, so it holds no reference to an outer instance
     * and can be created on its own.
     */
    class UserShoppingBagListBean {
        private var id: Int = 0
        private var version: Int = 0
        private var createBy: Int = 0
        private var createDatetime: String? = null
        private var updateBy: Int = 0
        private var updateDatetime: String? = null
        private var activeFlag: String? = null
        private var userId: Int = 0

        class CommodityBeanXXXXX {
            private var activeFlag: String? = null
            /**
             * The brand object and commodityBrandId are separate fields; nothing here keeps the id
             * equal to commodityBrand's own id.
             */
            private var commodityBrand: CommodityBrandBeanXXXXXXXX? = null
            private var commodityBrandId: Int = 0
            var commodityCategoryId: Int = 0
            var commodityInfo: CommodityInfoBeanXXX? = null
            var commodityInfoId: Int = 0
            /**
             * Null and an empty list are different states; callers must check for null before
             * iterating.
             */
            var commodityLabelRelationList: List<CommodityLabelRelationListBeanXXX>? = null
            var commoditySizeCutline: CommoditySizeCutlineBeanXXX? = null
            var commoditySizeCutlineId: Int = 0
            var createBy: Int = 0
            var createDatetime: String? = null
            var description: String? = null
            var id: Int = 0
            var introduction: String? = null
            /**
             * Int fields default to 0, so an absent price and a real price of 0 look the same.
             */
            var marketPrice: Int = 0
            var model: String? = null
            var name: String? = null
            var recommendDescription: String? = null
            var rfidCode: String? = null
            var series: String? = null
            var sku: String? = null
            var src: String? = null
            var updateBy: Int = 0
            var updateDatetime: String? = null
            var version: Int = 0
            var weight: Int = 0

            class CommodityInfoBeanXXX {
                var id: Int = 0
                var version: Int = 0
                var createBy: Int = 0
                var createDatetime: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null
                var activeFlag: String? = null
                var rentPrice: Int = 0
                var freezedQuota: Int = 0
                var collectionNumber: Int = 0
                var postNumber: Int = 0
                var shelveStatus: String? = null
                var rentCycle: String? = null


            }

            class CommodityBrandBeanXXXXXXXX {
                var id: Int = 0
                var version: Int = 0
                var createBy: Int = 0
                var createDatetime: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null
                var activeFlag: String? = null
                var code: String? = null
                var nameCn: String? = null
                var nameEn: String? = null
                var src: String? = null
                var logoSrc: String? = null
                var introduce: String? = null
                var labelIds: String? = null
                var sort: String? = null
                var country: String? = null
                var hotSort: Int = 0
                var availableFlag: String? = null
                var commodityBrandInfoId: Int = 0
                /**
                 * Both the id and the nested object are held, and either can be set without the
                 * other.
                 */
                var commodityBrandInfo: CommodityBrandInfoBeanXXXX? = null
                var commodityBrandNewsList: List<CommodityBrandNewsListBeanXXXX>? = null

                class CommodityBrandInfoBeanXXXX {
                    var id: Int = 0
                    var version: Int = 0
                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var activeFlag: String? = null
                    var collectionNumber: Int = 0

                }

                class CommodityBrandNewsListBeanXXXX {
                    var id: Int = 0
                    var version: Int = 0
                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var activeFlag: String? = null
                    var commodityBrandNewsInfoId: Int = 0
                    var src: String? = null
                    var title: String? = null
                    var subTitle: String? = null
                    var commodityBrandId: Int = 0
                    var content: String? = null
                    var publishFlag: String? = null
                    var publishDatetime: String? = null
                    var commodityIds: String? = null
                    var commodityBrandNewsInfo: CommodityBrandNewsInfoBeanXXX? = null
                    var commodityBrand: CommodityBrandBeanXXXXXXX? = null
                    var relativeCommodityList: List<RelativeCommodityListBeanXXX>? = null
                    var userBrandNewsCommentList: List<UserBrandNewsCommentListBeanXXX>? = null

                    /**
                     * Declares no properties, so an instance carries no data of its own; it only
                     * gives the field a type.
                     */
                    class CommodityBrandNewsInfoBeanXXX

                    class CommodityBrandBeanXXXXXXX

                    class RelativeCommodityListBeanXXX

                    class UserBrandNewsCommentListBeanXXX {
                        var id: Int = 0
                        var version: Int = 0
                        var createBy: Int = 0
                        var createDatetime: String? = null
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var activeFlag: String? = null
                        var commodityBrandNewsId: Int = 0
                        var userId: Int = 0
                        var comment: String? = null
                        var user: UserBeanXXX? = null

                        /**
                         * Has no properties, so user never exposes any user details through this
                         * model.
                         */
                        class UserBeanXXX
                    }
                }
            }

            class CommodityCategoryBeanXXX {
                var id: Int = 0
                var version: Int = 0
                var createBy: Int = 0
                var createDatetime: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null
                var activeFlag: String? = null
                var code: String? = null
                var name: String? = null
                var sort: Int = 0

            }
        }
    }
}
