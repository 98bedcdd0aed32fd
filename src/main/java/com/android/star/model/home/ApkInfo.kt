/*
 * Describes an APK build output and lets Android pass it between components as a Parcel.
 */
package com.android.star.model.home

import android.os.Parcel
import android.os.Parcelable

data class ApkInfo(
    val baseName: String,
    val enabled: Boolean,
    val fullName: String,
    val outputFile: String,
    val type: String,
    val versionCode: Int,
    val versionName: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baseName)
        // Booleans are written as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(fullName)
        parcel.writeString(outputFile)
        parcel.writeString(type)
        parcel.writeInt(versionCode)
        parcel.writeString(versionName)
    }

    companion object CREATOR : Parcelable.Creator<ApkInfo> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them; a null string fails the
         * non-null assertion with an exception.
         */
        override fun createFromParcel(parcel: Parcel): ApkInfo {
            return ApkInfo(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Backs array creation for parcelled lists, with every slot starting null.
         */
        override fun newArray(size: Int): Array<ApkInfo?> {
            return arrayOfNulls(size)
        }
    }

}
