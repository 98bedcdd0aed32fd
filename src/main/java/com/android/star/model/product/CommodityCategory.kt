/*
 * Holds a product category and its attribute list, passed between Android components as a
 * Parcelable. writeToParcel writes the count, each attribute, the code, the id and the name;
 * createFromParcel reads them back in that same order, so both must change together.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable

data class CommodityCategory(
    val categoryAttrList: List<CategoryAttr>,
    val categoryCode: String,
    val categoryId: Int,
    val categoryName: String,
):Parcelable {
    companion object CREATOR : Parcelable.Creator<CommodityCategory> {
        override fun createFromParcel(parcel: Parcel): CommodityCategory {
            // The count written first sets how many attributes the loop reads; an empty list
            // writes 0 and reads back empty.
            val count: Int = parcel.readInt()
            val list = mutableListOf<CategoryAttr>()
            repeat(count) {
                list.add(CategoryAttr.createFromParcel(parcel))
            }
            val categoryCode = parcel.readString()
            val categoryId = parcel.readInt()
            val categoryName = parcel.readString()
            // The !! operator throws if the code or the name is read back as null.
            return CommodityCategory(list, categoryCode!!, categoryId, categoryName!!)
        }

        override fun newArray(size: Int): Array<CommodityCategory?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryAttrList.size)
        categoryAttrList.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(categoryCode)
        parcel.writeInt(categoryId)
        parcel.writeString(categoryName)

    }

}
