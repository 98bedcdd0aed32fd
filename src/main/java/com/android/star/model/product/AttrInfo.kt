/*
 * Models an attribute entry that can be sent between Android components as a Parcelable, shown as
 * a screening item and placed in an indexable list keyed by its name. Nullable ints are stored as
 * a presence flag, then the value, and booleans as 0 or 1.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable

import me.yokeyword.indexablerv.IndexableEntity

data class AttrInfo(
        var categoryId: Int? = null,
        var shelveValue: String? = null,
        var attrId: Int? = null,
        var isBrand: Int = 0,
        val infoId: Int? = null,
        val isHot: Int? = null,
        val infoSrc: String? = null,
        var freezedQuota: Int? = null,
        var infoName: String? = null,
        override var type: Int = 1,
        override var spanSize: Int = 3,
        override var isHead: Boolean = false,
        override var isSelected: Boolean = false,
        override var isOnlyChoose: Boolean = false,
        override var isShow: Boolean = false
) : Parcelable, ProductScreeningItemModel, IndexableEntity {

    /**
     * The index key is infoName, so an entry without a name gives a null index.
     */
    override fun getFieldIndexBy(): String? {
        return infoName
    }

    /**
     * Setting the index field overwrites infoName itself.
     */
    override fun setFieldIndexBy(indexField: String?) {
        this.infoName = indexField
    }

    override fun setFieldPinyinIndexBy(pinyin: String?) {

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel format, and createFromParcel reads fields in exactly this
     * order. Adding, removing or reordering a field means changing both together, or later values
     * are read into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntOrNull(categoryId)
        parcel.writeString(shelveValue)
        parcel.writeIntOrNull(attrId)
        parcel.writeInt(isBrand)
        parcel.writeIntOrNull(infoId)
        parcel.writeIntOrNull(isHot)
        parcel.writeString(infoSrc)
        parcel.writeIntOrNull(freezedQuota)
        parcel.writeString(infoName)
        parcel.writeInt(type)
        parcel.writeInt(spanSize)
        parcel.writeInt(if (isHead) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isOnlyChoose) 1 else 0)
        parcel.writeInt(if (isShow) 1 else 0)
    }

    // A nullable int is written as a presence flag followed by the value when present.
    private fun Parcel.writeIntOrNull(value: Int?) {
        if (value == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(value)
        }
    }

    companion object {
        /**
         * This reverses writeIntOrNull. A 0 flag gives null and uses only one int, and any other
         * flag reads the next int as the value. For example, [1, 7] gives 7 and [0] gives null.
         */
        private fun Parcel.readIntOrNull(): Int? {
            return if (readInt() == 0) {
                null
            } else {
                readInt()
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AttrInfo> = object : Parcelable.Creator<AttrInfo> {
            override fun createFromParcel(parcel: Parcel): AttrInfo {
                // The arguments are positional, so they follow the constructor order that
                // writeToParcel also follows. For the last four flags, any nonzero int becomes
                // true.
                return AttrInfo(
                        parcel.readIntOrNull(),
                        parcel.readString(),
                        parcel.readIntOrNull(),
                        parcel.readInt(),
                        parcel.readIntOrNull(),
                        parcel.readIntOrNull(),
                        parcel.readString(),
                        parcel.readIntOrNull(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<AttrInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
