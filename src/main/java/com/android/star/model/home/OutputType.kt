/*
 * Carries one type string between Android components as a Parcelable, writing and reading only
 * that string.
 */
package com.android.star.model.home

import android.os.Parcel
import android.os.Parcelable

data class OutputType(val type: String):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<OutputType> {
        override fun createFromParcel(parcel: Parcel): OutputType {
            // Reads the string from the same position writeToParcel wrote it, so both must stay in
            // step.
            return OutputType(parcel.readString())
        }

        override fun newArray(size: Int): Array<OutputType?> {
            return arrayOfNulls<OutputType>(size)
        }
    }
}
