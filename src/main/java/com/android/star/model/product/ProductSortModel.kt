/*
 * Carries a sort condition and value between Android components by writing both strings to a
 * Parcel and reading them back in the same order.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable

data class ProductSortModel(
    var condition: String? = null,

    var value: String
) : Parcelable {
    /**
     * No file descriptors are written, so this is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(condition)
        parcel.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductSortModel> {
            // Reads back in the order written; value uses !! because the field is non-null.
            override fun createFromParcel(parcel: Parcel) = ProductSortModel(
                parcel.readString(),
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<ProductSortModel?> {
                return arrayOfNulls(size)
            }
        }

    }
}
