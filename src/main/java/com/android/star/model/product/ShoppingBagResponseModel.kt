/*
 * Holds a shopping bag response as a mutable list of item beans plus a boolean flag, with defaults
 * so an empty model can be built and filled in later; only the nested item type is Parcelable, so
 * single items, not the whole response, can be written to a Parcel.
 */
package com.android.star.model.product

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *Description 加购产品
 */
data class ShoppingBagResponseModel(
        var isUnResetViewData: Boolean = false,
        var userShoppingBagMapList: MutableList<UserShoppingBagMapListBean> = ArrayList()
) {

    /**
     * Parcelize generates the Parcel writing and CREATOR from the constructor properties, so every
     * field here is carried; weight alone among the numbers is nullable and stays null unless set.
     */
    @Parcelize
    data class UserShoppingBagMapListBean(
            var commodityCategoryName: String? = null,
            var commodityCwmsCode: String? = null,
            var description: String? = null,
            var freezedQuota: Int = 0,
            var id: Int = 0,
            var introduction: String? = null,
            var marketPrice: Double = 0.0,
            var name: String? = null,
            var nameCn: String? = null,
            var nameEn: String? = null,
            var no: String? = null,
            var minimumRentNum: Int = 0,
            var rentCycle: String? = null,
            var rentPrice: Double = 0.0,
            var series: String? = null,
            var shelveStatus: String? = null,
            var size: String? = null,
            var src: String? = null,
            var thumbnail: String? = null,
            var userShoppingBagId: Int = 0,
            var weight: Double? = null,
            var isSelected: Boolean = false,
            var commodityBackShelveNotifyStatus: String? = null
    ) : Parcelable


}
