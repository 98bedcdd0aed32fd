/*
 * Carries one card-bag entry's details between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the nested Creator rebuilds the object by reading them
 * back in that same order. Kotlin evaluates constructor arguments left to right, and that keeps
 * the reads aligned with the writes. Any field that is added, removed or reordered must be changed
 * in both methods together.
 */
package com.android.star.model.mine

import android.os.Parcel
import android.os.Parcelable

data class CardBagDetailResponseModel(var type: String? = null,var price:Double? = 0.toDouble(),var id:Int = 0,var canRenew:String? = null,
                                 var canUpgradeStar:String? = null,var upgradePurchaseInfo: UpgradePurchaseInfoInfo = UpgradePurchaseInfoInfo()
                                 ,var invalidTime:String? = null,var expire:Long = 0,var name:String? = null,var status:String? = null): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // 先写入是否有价格的标记，再写入价格
        if (price != null) {
            parcel.writeInt(1)
            parcel.writeDouble(price!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(id)
        parcel.writeString(canRenew)
        parcel.writeString(canUpgradeStar)
        // The nested info writes its own fields inline, so its layout sits between canUpgradeStar
        // and invalidTime in the stream.
        upgradePurchaseInfo.writeToParcel(parcel,0)
        parcel.writeString(invalidTime)
        parcel.writeLong(expire)
        parcel.writeString(name)
        parcel.writeString(status)
    }

    class Creator : Parcelable.Creator<CardBagDetailResponseModel> {
        override fun createFromParcel(source: Parcel): CardBagDetailResponseModel {

            // The price flag is read first: a stream of 1 then 9.9 gives price 9.9, while 0 gives
            // null and reads no double.
            return CardBagDetailResponseModel(source.readString(),if (source.readInt() != 0) source.readDouble() else null ,source.readInt(),
                    source.readString(),source.readString(),UpgradePurchaseInfoInfo.CREATOR.createFromParcel(source) as UpgradePurchaseInfoInfo,source.readString(),
                    source.readLong(),source.readString(),source.readString())
        }

        override fun newArray(size: Int): Array<CardBagDetailResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardBagDetailResponseModel> = Creator()
    }
}
