package com.android.star.model.mine

/**
 * status 200 means the message is now marked read.
 */
data class MessageCenterReadFlagModel(var status: Int = 0)
