/*
 * Bundles an update's APK details, output type, file path and change log into one Parcelable,
 * nesting ApkInfo and OutputType in the same parcel.
 */
package com.android.star.model.home

import android.os.Parcel
import android.os.Parcelable

data class AppUpdateModel(
    val apkInfo: ApkInfo,
    val outputType: OutputType,
    val path: String,
    val updateLog: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested objects are written inline with no class marker, so createFromParcel must read
        // ApkInfo and then OutputType from the same positions.
        apkInfo.writeToParcel(parcel, 0)
        outputType.writeToParcel(parcel, 0)
        parcel.writeString(path)
        parcel.writeString(updateLog)
    }

    companion object CREATOR : Parcelable.Creator<AppUpdateModel> {
        override fun createFromParcel(parcel: Parcel): AppUpdateModel {
            return AppUpdateModel(
                ApkInfo.createFromParcel(parcel),
                OutputType.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppUpdateModel?> {
            return arrayOfNulls(size)
        }
    }

}
