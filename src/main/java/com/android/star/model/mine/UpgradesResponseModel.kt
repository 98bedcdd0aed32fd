/*
 * Carries an upgrade-options reply, in which status fields wrap the current card and a nullable
 * list of upgrade targets with their prices.
 */
package com.android.star.model.mine

class UpgradesResponseModel {

    var code: String? = null
    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {

        var curValidDays: String? = null
        var curCardType: String? = null
        var curCardId: Int = 0
        var upgrades: List<Upgrade>? = null

        class Upgrade {

            var upgradeToCardType: String? = null
            var riseStar: String? = null
            /**
             * Only this price is numeric and nullable; the other price fields stay as strings.
             */
            var pricePreferential: Double? = null
            var priceOriginal: String? = null
            var priceOneDayForUpgrade: String? = null
        }
    }
}
