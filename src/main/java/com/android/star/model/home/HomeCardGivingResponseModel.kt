/*
 * Holds one card-giving record, mostly nullable strings plus two int counters, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel writes the eleven
 * fields in declaration order, and the secondary constructor reads them back in that same order.
 */
package com.android.star.model.home

import android.os.Parcel
import android.os.Parcelable

data class HomeCardGivingResponseModel(
  val acceptUserMobile: String? = null,
  val invalidSrc: String? = null,
  val maxHour: Int = 0,
  val name: String? = null,
  val price: String? = null,
  val remainTime: Int = 0,
  val transferUserHeadImage: String? = null,
  val transferUserNickName: String? = null,
  val type: String? = null,
  val validSrc: String? = null,
  val waitReceiveCardId: String? = null
) : Parcelable {
    /**
     * Reads values by position, so any field added, removed or moved here must change in
     * writeToParcel the same way, or every later read is misaligned.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(acceptUserMobile)
        parcel.writeString(invalidSrc)
        parcel.writeInt(maxHour)
        parcel.writeString(name)
        parcel.writeString(price)
        parcel.writeInt(remainTime)
        parcel.writeString(transferUserHeadImage)
        parcel.writeString(transferUserNickName)
        parcel.writeString(type)
        parcel.writeString(validSrc)
        parcel.writeString(waitReceiveCardId)
    }

    /**
     * Zero means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable mechanism looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<HomeCardGivingResponseModel> {
        override fun createFromParcel(parcel: Parcel): HomeCardGivingResponseModel {
            return HomeCardGivingResponseModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<HomeCardGivingResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
