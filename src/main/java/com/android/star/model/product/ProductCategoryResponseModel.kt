/*
 * Carries a nullable name and an integer id defaulting to 0, and makes them Parcelable by writing
 * and reading both fields by hand with a hand-written CREATOR.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable

data class ProductCategoryResponseModel(var name: String? = null, var id: Int = 0) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductCategoryResponseModel> {
        override fun createFromParcel(parcel: Parcel): ProductCategoryResponseModel {
            // Reads the fields in the order writeToParcel writes them, name then id; a different
            // order on either side would assign the wrong values.
            return ProductCategoryResponseModel(parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ProductCategoryResponseModel?> {
            return arrayOfNulls(size)
        }
    }

}
