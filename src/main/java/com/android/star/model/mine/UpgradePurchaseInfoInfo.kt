/*
 * Stores upgrade purchase details and makes them Parcelable by hand: writeToParcel emits the
 * fields in a fixed order and CREATOR reads them back in that same order, so both must change
 * together.
 */
package com.android.star.model.mine

import android.os.Parcel
import android.os.Parcelable

/**
 * 升级星卡是否为续费信息
 */
data class UpgradePurchaseInfoInfo(
    var payAmount: Double? = null,
    var upgradeType: String? = null,
    var purchaseStatus: String? = null,
    var payChannel: String? = null,
    var id: Int = 0,
    var remain: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // presence flag followed by the value for the nullable amount
        val payAmount = payAmount
        // The reader checks this marker before calling readDouble, so a null amount takes up only
        // one int and the string reads after it stay aligned.
        if (payAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(payAmount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(upgradeType)
        parcel.writeString(purchaseStatus)
        parcel.writeString(payChannel)
        parcel.writeInt(id)
        parcel.writeInt(remain)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpgradePurchaseInfoInfo> {
        override fun createFromParcel(parcel: Parcel): UpgradePurchaseInfoInfo {
            // Arguments are evaluated in order, matching the write order: amount marker, three
            // strings, id, then remain.
            return UpgradePurchaseInfoInfo(
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UpgradePurchaseInfoInfo?> {
            return arrayOfNulls(size)
        }
    }
}
