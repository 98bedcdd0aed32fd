/*
 * Describes a subject with its commodity categories, a reset flag and an optional index, and
 * parcels it by hand. The category list is written as its size followed by each category's own
 * record, and the nullable index as a presence flag followed by the value. The reader in CREATOR
 * consumes these fields in the same order.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable

data class ScreenIndexResponseModel(
    val commodityCategoryList: ArrayList<CommodityCategory>,
    val subjectCode: String,
    val subjectId: Int,
    val subjectName: String,
    val subjectSrc: String,
    var isReset:Boolean,
    var index: Int? = null
):Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.commodityCategoryList.size)
        commodityCategoryList.iterator().forEach { Category -> Category.writeToParcel(dest, 0) }
        dest.writeString(this.subjectCode)
        dest.writeInt(this.subjectId)
        dest.writeString(this.subjectName)
        dest.writeString(this.subjectSrc)
        dest.writeInt(if (this.isReset) 1 else 0)
        // A null index writes only 0, and index 3 writes 1 and then 3, so the reader consumes
        // exactly the Ints that were written.
        dest.writeInt(if (this.index != null) 1 else 0)
        this.index?.let { dest.writeInt(it) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ScreenIndexResponseModel> {
        /**
         * The string reads use !!, so a parcel holding a null string throws here.
         */
        override fun createFromParcel(parcel: Parcel) = ScreenIndexResponseModel(
            ArrayList<CommodityCategory>().apply { repeat(parcel.readInt()) { add(CommodityCategory.CREATOR.createFromParcel(parcel)) } },
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt().let { if (it != 0) parcel.readInt() else null }
        )

        override fun newArray(size: Int) = arrayOfNulls<ScreenIndexResponseModel?>(size)
    }
}
