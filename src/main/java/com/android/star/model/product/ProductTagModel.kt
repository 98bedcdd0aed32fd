/*
 * Groups item models under one tag and parcels the group, writing each item through its own
 * writeToParcel so the item records sit inline after the list header.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable

data class ProductTagModel(var tag: String? = null,
                           var productTagItemModels: MutableList<ProductTagItemModel>? = null
                           ): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductTagModel> = object : Parcelable.Creator<ProductTagModel> {
            // The list is preceded by a presence flag and then its size
            override fun createFromParcel(parcel: Parcel) = ProductTagModel(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt().let { count -> ArrayList<ProductTagItemModel>(count).apply { repeat(count) { add(ProductTagItemModel.CREATOR.createFromParcel(parcel)) } } } else null
            )

            override fun newArray(size: Int) = arrayOfNulls<ProductTagModel?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tag)
        // A null list writes only the 0 flag, while a list of two items writes 1, then 2, then
        // both item records in order, which is what the read side expects.
        productTagItemModels.let { if (it != null) {
            dest.writeInt(1)
            dest.writeInt(it.size)
            // The item's writeToParcel does not use its flags, so passing 0 changes nothing.
            it.iterator().forEach { data -> data.writeToParcel(dest, 0) }
        } else dest.writeInt(0) }
    }
}
