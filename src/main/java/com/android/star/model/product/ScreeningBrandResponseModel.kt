/*
 * Holds one brand entry for a screening list. It can be passed between Android components through
 * a Parcel, and an indexable RecyclerView can sort and group it by its English name. writeToParcel
 * and the nested Creator must handle the fields in the same order, and the companion CREATOR hands
 * that Creator to the platform.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable
import me.yokeyword.indexablerv.IndexableEntity

data class ScreeningBrandResponseModel(
        var freezedQuota: Int,
        var logoSrc: String? = null,
        var src: String? = null,
        var nameCn: String? = null,
        var id: Int = 0,
        var nameEn: String? = null,
        var isSelected: Boolean = false) : Parcelable,
        IndexableEntity {
    /**
     * The index key is nameEn, which stays null unless an English name was set.
     */
    override fun getFieldIndexBy(): String? {
        return this.nameEn
    }

    override fun setFieldIndexBy(indexField: String) {
        this.nameEn = indexField
    }

    /**
     * The pinyin index is not stored, so indexing always relies on nameEn.
     */
    override fun setFieldPinyinIndexBy(pinyin: String) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(freezedQuota)
        parcel.writeString(logoSrc)
        parcel.writeString(src)
        parcel.writeString(nameCn)
        parcel.writeInt(id)
        parcel.writeString(nameEn)
        // The boolean is written as 1 or 0, and createFromParcel restores it with a non-zero
        // check.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    class Creator : Parcelable.Creator<ScreeningBrandResponseModel> {
        override fun createFromParcel(parcel: Parcel): ScreeningBrandResponseModel {
            // Fields are read in exactly the order writeToParcel writes them, and reordering
            // either side shifts every value.
            return ScreeningBrandResponseModel(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ScreeningBrandResponseModel?> {
            return arrayOfNulls(size)
        }


    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScreeningBrandResponseModel> = Creator()
    }
}
