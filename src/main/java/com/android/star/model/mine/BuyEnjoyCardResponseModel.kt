/*
 * Holds a purchase result: the new purchase id and a success flag.
 */
package com.android.star.model.mine

class BuyEnjoyCardResponseModel {
    /**
     * userUnlimitedCardPurchaseId : 2
     * status : true
     */

    var userUnlimitedCardPurchaseId: Int = 0
    var status = true
}
