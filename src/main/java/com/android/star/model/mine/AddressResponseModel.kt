/*
 * Carries one address record with its province, city, area and common-area names, codes and ids.
 * It implements Parcelable so it can be moved between Android components: writeToParcel flattens
 * all 24 properties into a Parcel in a fixed sequence, and CREATOR.createFromParcel reads them
 * back in that same sequence. Every property has a default, so an empty instance can be built and
 * filled field by field.
 */
package com.android.star.model.mine

import android.os.Parcel
import android.os.Parcelable

data class AddressResponseModel(
    var commonAreaNameCode: String? = null,
    var commonAreaName: String? = null,
    var address: String? = null,
    var defaultFlag: String? = null,
    var cityCode: String? = null,
    var provinceCode: String? = null,
    var mostSuperiorCommonAreaNameId: Int = 0,
    var mobile: String? = null,
    var cityId: Int = 0,
    var provinceId: Int = 0,
    var userId: Int = 0,
    var parentCommonAreaNameCode: String? = null,
    var mostSuperiorCommonAreaCode: String? = null,
    var areaCode: String? = null,
    var areaId: Int = 0,
    var cityName: String? = null,
    var areaName: String? = null,
    var parentCommonAreaName: String? = null,
    var commonAreaNameId: Int = 0,
    var name: String? = null,
    var mostSuperiorCommonAreaName: String? = null,
    var provinceName: String? = null,
    var parentCommonAreaNameId: Int = 0,
    var id: Int = 0
) : Parcelable {
    /**
     * The companion object is named CREATOR so the platform finds the static CREATOR field that
     * Parcelable requires when it recreates instances.
     */
    companion object CREATOR : Parcelable.Creator<AddressResponseModel> {
        override fun createFromParcel(parcel: Parcel): AddressResponseModel {
            // The arguments are positional and must follow writeToParcel's order exactly. Putting
            // a readInt where a readString belongs misaligns every later field. readString may
            // return null, which the nullable String properties accept.
            return AddressResponseModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Used when a typed array of parcels is read; the slots start as null and are filled
         * afterwards.
         */
        override fun newArray(size: Int): Array<AddressResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Writes 8 Int and 16 String values. Any new property must be added here and in
     * createFromParcel at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commonAreaNameCode)
        parcel.writeString(commonAreaName)
        parcel.writeString(address)
        parcel.writeString(defaultFlag)
        parcel.writeString(cityCode)
        parcel.writeString(provinceCode)
        parcel.writeInt(mostSuperiorCommonAreaNameId)
        parcel.writeString(mobile)
        parcel.writeInt(cityId)
        parcel.writeInt(provinceId)
        parcel.writeInt(userId)
        parcel.writeString(parentCommonAreaNameCode)
        parcel.writeString(mostSuperiorCommonAreaCode)
        parcel.writeString(areaCode)
        parcel.writeInt(areaId)
        parcel.writeString(cityName)
        parcel.writeString(areaName)
        parcel.writeString(parentCommonAreaName)
        parcel.writeInt(commonAreaNameId)
        parcel.writeString(name)
        parcel.writeString(mostSuperiorCommonAreaName)
        parcel.writeString(provinceName)
        parcel.writeInt(parentCommonAreaNameId)
        parcel.writeInt(id)
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
