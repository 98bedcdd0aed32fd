package com.android.star.model.logistics

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Reply to reserveForReturn, passed on as a Parcelable extra. status is the text "200" on
 * success; otherwise switch "YES" means msg is shown in a dialog, else message in a toast.
 */
@Parcelize
data class AppointmentReturnResponseModel(
    var status: String? = null,
    var message: String? = null,
    var switch: String? = null,
    var msg: String? = null,
    var freezedQuota: Int = 0
) : Parcelable
