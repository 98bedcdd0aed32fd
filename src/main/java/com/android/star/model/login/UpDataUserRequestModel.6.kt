package com.android.star.model.login

/**
 * Nested classes here are not marked inner, so none holds a reference to an enclosing instance and
 * each can be created and filled on its own.
 */
class UpDataUserRequestModel {

    private var activeFlag: String? = null
    private var createBy: Int = 0
    private var createDatetime: String? = null
    private var id: Int = 0
    private var updateBy: Int = 0
    private var updateDatetime: String? = null
    private var version: Int = 0


    class UserCommodityCollectionListBean {

        var activeFlag: String? = null
        /**
         * Reference fields default to null, so callers must handle an absent commodity.
         */
        var commodity: CommodityBeanXXX? = null
        /**
         * Int fields default to 0 when nothing sets them, so an unset id and a real 0 look the
         * same; check for 0 before treating it as a key.
         */
        var commodityId: Int = 0
        var createBy: Int = 0
        var createDatetime: String? = null
        var id: Int = 0
        var updateBy: Int = 0
        var updateDatetime: String? = null
        var userId: Int = 0
        var version: Int = 0


        /**
         * Every property has a default, so the class has a no-argument constructor and a mapper
         * can create it first and set fields afterwards.
         */
        class CommodityBeanXXX {

            var activeFlag: String? = null
            var color: String? = null
            var commodityBrand: CommodityBrandBeanXXXXXX? = null
            var commodityBrandId: Int = 0
            var commodityCategory: CommodityCategoryBeanXX? = null
            var commodityCategoryId: Int = 0
            var commodityInfo: CommodityInfoBeanXX? = null
            var commodityInfoId: Int = 0
            var commoditySizeCutline: CommoditySizeCutlineBeanXX? = null
            var commoditySizeCutlineId: Int = 0
            var createBy: Int = 0
            var createDatetime: String? = null
            var description: String? = null
            var id: Int = 0
            var introduction: String? = null
            /**
             * Int holds whole numbers only, so a fractional price cannot be stored here.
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
            /**
             * Null, not an empty list, when nothing sets it; treat both as having no entries.
             */
            var commodityLabelRelationList: List<CommodityLabelRelationListBeanXX>? = null

            class CommodityBrandBeanXXXXXX {

                var activeFlag: String? = null
                var availableFlag: String? = null
                var code: String? = null
                var commodityBrandInfo: CommodityBrandInfoBeanXXX? = null
                var commodityBrandInfoId: Int = 0
                var country: String? = null
                var createBy: Int = 0
                var createDatetime: String? = null
                var hotSort: Int = 0
                var id: Int = 0
                var introduce: String? = null
                var labelIds: String? = null
                var logoSrc: String? = null
                var nameCn: String? = null
                var nameEn: String? = null
                var sort: String? = null
                var src: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null
                var version: Int = 0
                var commodityBrandNewsList: List<CommodityBrandNewsListBeanXXX>? = null

                class CommodityBrandInfoBeanXXX {

                    var activeFlag: String? = null
                    var collectionNumber: Int = 0
                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var id: Int = 0
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var version: Int = 0

                }

                class CommodityBrandNewsListBeanXXX {

                    var activeFlag: String? = null
                    var commodityBrand: CommodityBrandBeanXXXXX? = null
                    var commodityBrandId: Int = 0
                    var commodityBrandNewsInfo: CommodityBrandNewsInfoBeanXX? = null
                    var commodityBrandNewsInfoId: Int = 0
                    var commodityIds: String? = null
                    var content: String? = null
                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var id: Int = 0
                    var publishDatetime: String? = null
                    var publishFlag: String? = null
                    var src: String? = null
                    var subTitle: String? = null
                    var title: String? = null
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var version: Int = 0
                    var relativeCommodityList: List<RelativeCommodityListBeanXX>? = null
                    var userBrandNewsCommentList: List<UserBrandNewsCommentListBeanXX>? = null

                    /**
                     * Separate type from CommodityBrandBeanXXXXXX even though the names are close,
                     * so a change to one never affects the other.
                     */
                    class CommodityBrandBeanXXXXX

                    class CommodityBrandNewsInfoBeanXX

                    class RelativeCommodityListBeanXX

                    /**
                     * Also declares a user reference that defaults to null, like the other
                     * reference fields.
                     */
                    class UserBrandNewsCommentListBeanXX {

                        var activeFlag: String? = null
                        var comment: String? = null
                        var commodityBrandNewsId: Int = 0
                        var createBy: Int = 0
                        var createDatetime: String? = null
                        var id: Int = 0
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var userId: Int = 0
                        var version: Int = 0
                        var user: UserBeanXX? = null

                        /**
                         * Declares no properties, so an instance of it carries no data.
                         */
                        class UserBeanXX
                    }
                }
            }

        }
    }

    class UserBrandNewsCollectionListBean {
        private var activeFlag: String? = null
        private var commodityBrandNewsId: Int = 0
        private var createBy: Int = 0
        private var createDatetime: String? = null
        private var id: Int = 0
        private var updateBy: Int = 0
        private var updateDatetime: String? = null
        private var userId: Int = 0
        private var version: Int = 0


        class CommodityBrandNewsBean {

            private var activeFlag: String? = null
            private var createBy: Int = 0
            private var createDatetime: String? = null
            private var id: Int = 0
            private var updateBy: Int = 0
            private var updateDatetime: String? = null
            private var version: Int = 0

            /**
             * Same property layout as UserBrandNewsCommentListBeanXX but a distinct type, so
             * values are not assignable between the two.
             */
            class UserBrandNewsCommentListBeanX {

                var activeFlag: String? = null
                var comment: String? = null
                var commodityBrandNewsId: Int = 0
                var createBy: Int = 0
                var createDatetime: String? = null
                var id: Int = 0
                var updateBy: Int = 0
                var updateDatetime: String? = null
                var user: UserBeanX? = null
                var userId: Int = 0
                var version: Int = 0

                class UserBeanX
            }
        }
    }

}
