package com.android.star.model.login

import java.util.List

/**
 * Every field of this class is a private val with a fixed default and no accessor, so outside code
 * can neither read nor set it. A value other than null or 0 can only arrive through a reflective
 * write.
 */
class UpDataUserRequestModel {
    private val activeFlag: String? = null
    private val createBy: Int = 0
    private val createDatetime: String? = null
    /**
     * Int fields default to 0, so a missing value and a real 0 cannot be told apart. String fields
     * use null for a missing value instead.
     */
    private val id: Int = 0
    private val updateBy: Int = 0
    private val updateDatetime: String? = null


    private val version: Int = 0


    /**
     * Declared with plain class rather than inner, so the bean holds no reference to an enclosing
     * instance and can be built on its own. The same holds for every nested bean below.
     */
    class UserBrandCollectionListBean {
        private val activeFlag: String? = null
        private val commodityBrand: CommodityBrandBeanXX? = null
        private val commodityBrandId: Int = 0
        private val createBy: Int = 0
        private val createDatetime: String? = null
        private val id: Int = 0
        private val updateBy: Int = 0
        private val updateDatetime: String? = null
        private val userId: Int = 0
        private val version: Int = 0

        /**
         * Like its enclosing beans, all fields here are private val with defaults, so no caller
         * can read or change them.
         */
        class CommodityBrandBeanXX {
            private val activeFlag: String? = null
            private val code: String? = null
            private val createBy: Int = 0
            private val createDatetime: String? = null
            private val id: Int = 0
            private val sort: String? = null
            private val src: String? = null
            private val updateBy: Int = 0
            private val updateDatetime: String? = null
            private val version: Int = 0

            class CommodityBrandNewsListBean {

                class RelativeCommodityListBean {
                    /**
                     * Declares no properties, so an instance carries no data of its own.
                     * commodityBrand below can only be null or an empty object.
                     */
                    class CommodityBrandBeanX {

                    }

                    class CommodityCategoryBean {
                        var activeFlag: String? = null
                        var code: String? = null
                        var createBy: Int = 0
                        var createDatetime: String? = null

                        var id: Int = 0
                        var name: String? = null
                        var sort: Int = 0
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var version: Int = 0

                    }

                    class CommodityInfoBean {
                        var activeFlag: String? = null
                        var collectionNumber: Int = 0
                        var createBy: Int = 0
                        var createDatetime: String? = null
                        var freezedQuota: Int = 0
                        var id: Int = 0
                        var postNumber: Int = 0
                        var rentCycle: String? = null
                        var rentPrice: Int = 0
                        var shelveStatus: String? = null
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var version: Int = 0

                    }

                    class CommodityLabelRelationListBean {
                        var activeFlag: String? = null
                        var commodity: CommodityBean? = null
                        var commodityId: Int = 0
                        var commodityLabel: CommodityLabelBean? = null
                        var commodityLabelId: Int = 0
                        var createBy: Int = 0
                        var createDatetime: String? = null

                        var id: Int = 0
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var version: Int = 0

                        class CommodityLabelBean {
                            var activeFlag: String? = null
                            var code: String? = null
                            var createBy: Int = 0
                            var createDatetime: String? = null
                            var description: String? = null
                            var id: Int = 0
                            var name: String? = null
                            var updateBy: Int = 0
                            var updateDatetime: String? = null
                            var version: Int = 0

                        }

                        /**
                         * Has no properties, so commodity carries no data even when set. Only
                         * commodityId holds the link.
                         */
                        class CommodityBean
                    }

                    class CommoditySizeCutlineBean {
                        var activeFlag: String? = null
                        var createBy: Int = 0
                        var createDatetime: String? = null
                        var description: String? = null
                        var id: Int = 0
                        var name: String? = null

                        var src: String? = null
                        var updateBy: Int = 0
                        var updateDatetime: String? = null
                        var version: Int = 0

                    }

                    var activeFlag: String? = null
                    var color: String? = null
                    var commodityBrand: CommodityBrandBeanX? = null
                    var commodityBrandId: Int = 0
                    var commodityCategory: CommodityCategoryBean? = null
                    var commodityCategoryId: Int = 0
                    var commodityInfo: CommodityInfoBean? = null
                    var commodityInfoId: Int = 0
                    var commoditySizeCutline: CommoditySizeCutlineBean? = null
                    var commoditySizeCutlineId: Int = 0
                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var description: String? = null

                    var id: Int = 0
                    var introduction: String? = null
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
                     * List here is java.util.List from the import, not Kotlin's read-only List, so
                     * a holder may add or remove elements. A null list and an empty list stay
                     * distinct states.
                     */
                    var commodityLabelRelationList: List<CommodityLabelRelationListBean>? = null

                }

                class UserBrandNewsCommentListBean {

                    /**
                     * Has no properties, so user says nothing beyond being present. userId is the
                     * only usable link to the author.
                     */
                    class UserBean

                    var activeFlag: String? = null
                    var comment: String? = null
                    var commodityBrandNewsId: Int = 0
                    var createBy: Int = 0
                    var createDatetime: String? = null

                    var id: Int = 0
                    var updateBy: Int = 0
                    var updateDatetime: String? = null
                    var user: UserBean? = null
                    var userId: Int = 0
                    var version: Int = 0

                }

                /**
                 * These fields are private val with defaults, unlike the public var members of the
                 * sibling beans above.
                 */
                private val activeFlag: String? = null
                private val commodityBrand: CommodityBrandBean? = null
                private val commodityBrandId: Int = 0
                private val createBy: Int = 0
                private val createDatetime: String? = null

                private val id: Int = 0
                private val src: String? = null
                private val updateBy: Int = 0
                private val updateDatetime: String? = null
                private val version: Int = 0


            }



        }
    }

    class UserBrandNewsCollectionListBean {
        var activeFlag: String? = null
        var commodityBrandNews: CommodityBrandNewsBean? = null
        var commodityBrandNewsId: Int = 0
        var createBy: Int = 0
        var createDatetime: String? = null
        var id: Int = 0
        var updateBy: Int = 0
        var updateDatetime: String? = null
        var userId: Int = 0
        var version: Int = 0

        class CommodityBrandNewsBean {

            /**
             * Only the first four properties are public var. The rest are private val and stay
             * hidden, like the outer class's fields.
             */
            var activeFlag: String? = null
            var commodityBrand: CommodityBrandBeanXXX? = null
            var commodityBrandId: Int = 0
            var commodityBrandNewsInfo: CommodityBrandNewsInfoBeanX? = null
            private val commodityBrandNewsInfoId: Int = 0
            private val commodityIds: String? = null
            private val content: String? = null
            private val createBy: Int = 0
            private val createDatetime: String? = null

            private val id: Int = 0
            private val publishDatetime: String? = null
            private val publishFlag: String? = null
            private val src: String? = null
            private val subTitle: String? = null
            private val title: String? = null
            private val updateBy: Int = 0
            private val updateDatetime: String? = null
            private val version: Int = 0
            /**
             * Also java.util.List through the import. It is private and null by default, so
             * nothing outside this class sees its elements.
             */
            private val relativeCommodityList: List<RelativeCommodityListBeanX>? = null
            private val userBrandNewsCommentList: List<UserBrandNewsCommentListBeanX>? = null
        }
    }
}
