package com.android.star.model.login

class UpDataUserRequestModel {

    /**
     * These properties are private with no accessor, so no code outside this class can read or set
     * them through ordinary calls. They hold only their defaults unless set from within.
     */
    private var id: Int = 0

    private var createDatetime: String? = null

    private var createBy: Int = 0
    private var updateDatetime: String? = null

    private var updateBy: Int = 0

    private var version: Int = 0

    private var activeFlag: String? = null

    /**
     * This is a nested class, not an inner one, so a UserShoppingBagListBean keeps no reference to
     * an UpDataUserRequestModel and can be built on its own.
     */
    class UserShoppingBagListBean {

        private var id: Int = 0

        private var activeFlag: String? = null

        private var createBy: Int = 0

        private var createDatetime: String? = null

        private var updateBy: Int = 0

        private var updateDatetime: String? = null

        private var version: Int = 0

        private var commodityId: Int = 0

        /**
         * This is the only public property of this class, and it stays null until assigned.
         */
        var commodity: CommodityBeanXXXXX? = null

        class CommodityBeanXXXXX {

            private var id: Int = 0

            private var activeFlag: String? = null

            private var createBy: Int = 0
            private var createDatetime: String? = null
            private var updateBy: Int = 0
            private var updateDatetime: String? = null

            private var version: Int = 0
            private var name: String? = null
            private var description: String? = null
            private var src: String? = null
            private var commoditySizeCutlineBeanXX: CommoditySizeCutlineBeanXXX? = null
            /**
             * A null list and an empty list are distinct states here.
             */
            private var commodityLabelRelationList: List<CommodityLabelRelationListBeanXXX>? = null

            class CommoditySizeCutlineBeanXXX {

                /**
                 * Once read, an Int left at its default of 0 cannot be told apart from a real 0.
                 */
                var id: Int = 0
                var activeFlag: String? = null
                var createBy: Int = 0
                var createDatetime: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null

                var version: Int = 0
                var name: String? = null
                var description: String? = null
                var src: String? = null

            }

            class CommodityLabelRelationListBeanXXX {

                var id: Int = 0

                var activeFlag: String? = null

                var createBy: Int = 0
                var createDatetime: String? = null
                var updateBy: Int = 0
                var updateDatetime: String? = null

                var version: Int = 0

                var commodityId: Int = 0
                var commodityLabelId: Int = 0
                var commodity: CommodityBeanXXXX? = null
                var commodityLabel: CommodityLabelBeanXXX? = null

                class CommodityBeanXXXX

                class CommodityLabelBeanXXX {

                    var id: Int = 0

                    var activeFlag: String? = null

                    var createBy: Int = 0
                    var createDatetime: String? = null
                    var updateBy: Int = 0
                    var updateDatetime: String? = null

                    var version: Int = 0

                    var code: String? = null
                    var name: String? = null
                    var description: String? = null

                }
            }
        }
    }

}
