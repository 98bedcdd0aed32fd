/*
 * Holds an attribute id and a mutable list of option ids under it, and writes them to a Parcel as
 * the id, then a count, then each option id.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable

data class CommodityAttrInfoBean(
    var attrId: Int,
    var attrInfoIdList: MutableList<Int> = arrayListOf()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(attrId)
        parcel.writeInt(attrInfoIdList.size)
        attrInfoIdList.forEach {
            parcel.writeInt(it)
        }
    }

    companion object CREATOR : Parcelable.Creator<CommodityAttrInfoBean> {
        override fun createFromParcel(parcel: Parcel): CommodityAttrInfoBean {
            return CommodityAttrInfoBean(
                attrId = parcel.readInt(),
                attrInfoIdList = (0 until parcel.readInt()).mapTo(ArrayList()) { parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<CommodityAttrInfoBean?> {
            return arrayOfNulls(size)
        }
    }

}
