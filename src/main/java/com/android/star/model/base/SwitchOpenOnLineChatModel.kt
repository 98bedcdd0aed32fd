/*
 * Mutable data class wrapping one Boolean, isOpenOnlineChat, with value-based equality and copy.
 */
package com.android.star.model.base

data class SwitchOpenOnLineChatModel (
    var isOpenOnlineChat:Boolean
)
