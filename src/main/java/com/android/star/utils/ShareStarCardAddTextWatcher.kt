package com.android.star.utils

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

/**
 * Keeps the shared holder equal to the phone number in the input, so the share button reads what
 * is typed at the moment it is tapped.
 */
internal class ShareStarCardAddTextWatcher(private val phoneNumber: Ref.ObjectRef<String?>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        phoneNumber.element = s?.toString()?.trim()
    }
}
