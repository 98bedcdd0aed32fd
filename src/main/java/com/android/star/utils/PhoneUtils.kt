/*
 * Rejects null, empty, or anything but 1, a digit 3–9, then nine digits.
 */
package com.android.star.utils

object PhoneUtils {

    fun isInvalidPhone(phone: String?): Boolean {
        return phone == null || phone.isEmpty() || !phone.matches("[1][3456789]\\d{9}".toRegex())
    }


}
