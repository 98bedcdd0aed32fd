/*
 * Response holder for a commodity list: a status, a message and data holding a total count plus
 * entries with prices, brand names, stock figures and labels.
 */
package com.android.star.model.home

class StarShowWantModel {

    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {

        var totalCount: Int = 0
        var commodityList: List<CommodityListBean>? = null

        class CommodityListBean {

            var id: Int = 0
            var name: String? = null
            var recommendDescription: String? = null
            var rentPrice: String? = null
            var isCollected: Boolean = false
            var shelveStatus: String? = null
            /**
             * Unlike rentPrice text, this is a nullable number, so null separates an absent price
             * from zero.
             */
            var marketPrice: Double? = null
            var rentCycle: String? = null
            var totalDiffQuantity: Int = 0
            var freezedQuota: Int = 0
            var logoSrc: String? = null
            var src: String? = null
            var thumbnail: String? = null
            var commodityBrandNameCn: String? = null
            var commodityBrandNameEn: String? = null
            var avaliableDays: Int = 0
            /**
             * Star projection leaves the element type open.
             */
            var labels: List<*>? = null
        }
    }
}
