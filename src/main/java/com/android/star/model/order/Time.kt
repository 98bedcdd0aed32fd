/*
 * Holds a time range as string labels and nullable Long times, with a clear flag and a type,
 * packed into a Parcel by hand; writeToParcel and the Parcel constructor must write and read
 * fields in the same order.
 */
package com.android.star.model.order

import android.os.Parcel
import android.os.Parcelable

data class Time(
    var end: String? = null,
    var endTime: Long? = null,
    var start: String? = null,
    var startTime: Long? = null,
    var isClear:Boolean = false,
    var timeType:String? = null

):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.end)
        // A null Long is written as 0 alone, otherwise as 1 followed by the value, so the reader
        // checks the marker first.
        if (this.endTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.endTime!!)
        }
        dest.writeString(this.start)
        if (this.startTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.startTime!!)
        }
        // Stored as 1 or 0 and read back as true for any non-zero value.
        dest.writeInt(if (this.isClear) 1 else 0)
        dest.writeString(this.timeType)
    }

    companion object CREATOR : Parcelable.Creator<Time> {
        override fun createFromParcel(parcel: Parcel): Time {
            return Time(parcel)
        }

        override fun newArray(size: Int): Array<Time?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),

        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),

        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt()!=0,
        parcel.readString()
    )
}
