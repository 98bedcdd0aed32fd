/*
 * Holds only the identifier of a card waiting to be received.
 */
package com.android.star.model.home

data class Data(
    val waitReceiveCardId: String
)
