/*
 * Holds one product screening attribute (its id, brand flag, option list, expand state, hint and
 * name) plus the list-item display fields it overrides, and flattens it to and from a Parcel.
 * writeToParcel and createFromParcel must keep the same field order, because the Parcel stores
 * only raw values with no names. Nullable values are preceded by a 1/0 presence int, and booleans
 * are stored as ints.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable

//属性
data class CategoryAttr(
    val attrId: Int? = null,
    val isBrand: Int = 0,
    var attrInfoList: List<AttrInfo>? = null,
    var canExpandable: Boolean = false,
    var hint: String? = null,
    val attrName: String,

    override var type: Int = 0,
    override var spanSize: Int = 12,
    override var isHead: Boolean = true,
    override var isSelected: Boolean = false,
    override var isOnlyChoose: Boolean = false,
    override var isShow: Boolean = true
) : Parcelable, ProductScreeningItemModel {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int is written as a marker and then the value: null writes only 0, while 5
        // writes 1 and then 5, and createFromParcel reads the marker first to know whether a
        // second int follows.
        attrId.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeInt(isBrand)
        attrInfoList.let {
            if (it != null) {
                parcel.writeInt(1)
                // The count goes before the items so the reader knows how many AttrInfo records to
                // read back through AttrInfo.CREATOR; an empty list writes 1, 0 and comes back as
                // an empty list rather than null.
                parcel.writeInt(it.size)
                it.forEach { infos ->
                    infos.writeToParcel(parcel, 0)
                }

            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeInt(if (canExpandable) 1 else 0)
        parcel.writeString(hint)
        parcel.writeString(attrName)
        parcel.writeInt(type)
        parcel.writeInt(spanSize)
        parcel.writeInt(if (isHead) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isOnlyChoose) 1 else 0)
        parcel.writeInt(if (isShow) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CategoryAttr> {
        /**
         * Each Boolean comes back as true for any nonzero int.
         */
        override fun createFromParcel(parcel: Parcel): CategoryAttr {
            return CategoryAttr(
                attrId = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                isBrand = parcel.readInt(),
                attrInfoList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<AttrInfo>(size)
                    (0 until size).forEach { _ ->
                        list.add(AttrInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                canExpandable = parcel.readInt() != 0,
                hint = parcel.readString(),
                attrName = parcel.readString(),
                type = parcel.readInt(),
                spanSize = parcel.readInt(),
                isHead = parcel.readInt() != 0,
                isSelected = parcel.readInt() != 0,
                isOnlyChoose = parcel.readInt() != 0,
                isShow = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CategoryAttr?> {
            return arrayOfNulls(size)
        }
    }
}
