/*
 * Carries the fields of a deposit purchase order request and flattens them into an Android Parcel.
 * writeToParcel writes the nine fields in declaration order, and Creator.createFromParcel reads
 * them back in that same order. Any field that is added, removed or reordered must change both
 * methods together.
 */
package com.android.star.model.order

import android.os.Parcel
import android.os.Parcelable
import com.android.star.model.base.BaseResponseModel

data class DepositPurchaseRequestModel(
    /*预约到货时间（结束）*/
    var appointmentReceiveEndDatetimeStr: String? = null,
    /*预约到货时间（开始）*/
    var appointmentReceiveStartDatetimeStr: String? = null,
    /**商品id */
    var commodityId: Int? = null,
    /**客户选择的商品版本ID */
    var commodityVersionId: String? = null,
    /**分期数 */
    var rentCycleNumber: Int? = null,
    /**客户选择的订单权益ID */
    var userActivityRightsId: String? = null,
    /**用户收货地址id*/
    var userAddressId: Int? = null,
    /**订单来源 */
    var orderType:String="APP",
    var useStarCoinFlag:String? = null

) :BaseResponseModel(),Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(appointmentReceiveEndDatetimeStr)
            parcel.writeString(appointmentReceiveStartDatetimeStr)
        // Each nullable Int is written as a presence flag, either 1 followed by the value or a
        // lone 0 when null; for example commodityId 42 gives 1, 42, and null gives 0.
        this.commodityId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
            parcel.writeString(commodityVersionId)
        this.rentCycleNumber?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
            parcel.writeString(userActivityRightsId)
        this.userAddressId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
            parcel.writeString(orderType)
            parcel.writeString(useStarCoinFlag)
    }

    class Creator : Parcelable.Creator<DepositPurchaseRequestModel> {
        override fun createFromParcel(parcel: Parcel): DepositPurchaseRequestModel? {
            return DepositPurchaseRequestModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DepositPurchaseRequestModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object{

        @JvmField
        val CREATOR: Parcelable.Creator<DepositPurchaseRequestModel> = Creator()
    }
}
