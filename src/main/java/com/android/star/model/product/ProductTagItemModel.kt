/*
 * Holds one size option of a product with its inventory, codes and selection flag, and flattens it
 * to and from an Android Parcel. writeToParcel and createFromParcel must keep the same field
 * order, because the parcel carries no field names.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable

data class ProductTagItemModel(var size: String? = null,
                               var inventory: Int = 0,
                               var commodityCwmsCode: String? = null,
                               var commodityId: String? = null,
                               var isSelected: Boolean = false
                               ): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductTagItemModel> = object : Parcelable.Creator<ProductTagItemModel> {
            override fun createFromParcel(parcel: Parcel) = ProductTagItemModel(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<ProductTagItemModel?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(size)
        dest.writeInt(inventory)
        dest.writeString(commodityCwmsCode)
        dest.writeString(commodityId)
        dest.writeInt(if (isSelected) 1 else 0)
    }

}
