/*
 * Holds a product list query (attribute filters, category, paging, sort order, shelve statuses,
 * subject) and lets it travel through an Android Parcel. writeToParcel writes the fields in
 * declaration order, and the secondary constructor reads them back in that same order. Lists go
 * out as a count followed by their elements. Nullable ints go out as a 0/1 presence flag, followed
 * by the value only when present.
 */
package com.android.star.model.product

import android.os.Parcel
import android.os.Parcelable

data class ProductRequestModel(
        var commodityAttrInfoList: ArrayList<CommodityAttrInfoBean> = arrayListOf(),
        var commodityCategoryId: Int?= null,
        var freezedQuotaList: ArrayList<Int> = arrayListOf(),
        var orderCondition: String = "DEFAULT",
        var page: Int = 1,
        var pageSize: Int = 15,
        var shelveStatusList: ArrayList<String> = arrayListOf(),
        var subjectId: Int = -1,
        var isCanFilter :Boolean =true,
        var subjectName: String? = null,
        var type :String? = null,
        var index :Int? = null
): Parcelable {
    /**
     * Each read here must match the write at the same position in writeToParcel; reordering either
     * side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            sequenceOf<CommodityAttrInfoBean>().toCollection(ArrayList<CommodityAttrInfoBean>(15)).apply {
                // The range end is evaluated once, so this readInt consumes the list size written
                // before the elements.
                for (i in 0 until parcel.readInt()) {
                    add(CommodityAttrInfoBean.CREATOR.createFromParcel(parcel))
                }
            },
        parcel.run {
            // A flag of 0 means commodityCategoryId was null and no value int follows.
            if (readInt() != 0) {
                readInt()
            } else {
                null
            }
        },
            sequenceOf<Int>().toCollection(ArrayList<Int>(15)).apply {
                for (i in 0 until parcel.readInt()) {
                    add(parcel.readInt())
                }
            },
            parcel.readString() ?: "DEFAULT",
            parcel.readInt(),
            parcel.readInt(),
            sequenceOf<String>().toCollection(ArrayList<String>(15)).apply {
                for (i in 0 until parcel.readInt()) {
                    add(parcel.readString()!!)
                }
            },
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
        parcel.run {
            if (readInt() != 0) {
                readInt()
            } else {
                null
            }
        }
    ) {
    }

    /**
     * Example with two attribute beans and a null category: 2, bean, bean, 0, then the
     * freezedQuotaList size.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(commodityAttrInfoList.size)
        for (element in commodityAttrInfoList) {
            // Beans are written inline with no null marker, matching the constructor's direct
            // CREATOR.createFromParcel calls.
            element.writeToParcel(parcel, 0)
        }
        if (commodityCategoryId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(commodityCategoryId!!)
        }
        parcel.writeInt(freezedQuotaList.size)
        for (element in freezedQuotaList) {
            parcel.writeInt(element)
        }
        parcel.writeString(orderCondition)
        parcel.writeInt(page)
        parcel.writeInt(pageSize)
        parcel.writeInt(shelveStatusList.size)
        for (element in shelveStatusList) {
            parcel.writeString(element)
        }
        parcel.writeInt(subjectId)
        // On reading, any nonzero int becomes true.
        parcel.writeInt(if (isCanFilter) {
            1
        } else {
            0
        })
        parcel.writeString(subjectName)
        parcel.writeString(type)
        // Uses the same presence-flag scheme as commodityCategoryId.
        if (index == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(index!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the static field named CREATOR, so the companion keeps
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<ProductRequestModel> {
        override fun createFromParcel(parcel: Parcel): ProductRequestModel {
            return ProductRequestModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
