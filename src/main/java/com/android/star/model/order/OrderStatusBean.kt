/*
 * Carries an order status code and a request string between Android components as a Parcelable,
 * writing the int before the string and rebuilding the object through a hand-written Creator.
 */
package com.android.star.model.order

import android.os.Parcel
import android.os.Parcelable

data class OrderStatusBean(var status : Int,var requestString : String) :Parcelable{

    companion object{
        @JvmField
        val CREATOR = Creator()
    }


    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(requestString)

    }

   class Creator : Parcelable.Creator<OrderStatusBean> {
       override fun createFromParcel(`in`: Parcel): OrderStatusBean {
           // Reads in the same order writeToParcel wrote; a null string read back throws here.
           return  OrderStatusBean(`in`.readInt(), `in`.readString()!!)
       }

       override fun newArray(size: Int): Array<OrderStatusBean?> {
           return  arrayOfNulls(size)
       }

   }
}
