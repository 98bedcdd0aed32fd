package com.android.star

/**
 * Event names passed through NotificationCenter.
 */
object Constants {

    const val NOTIFICATION_STAR_SHOW_ADDED = "notification_star_show_added"

    const val NOTIFICATION_STAR_SHOW_REFRESH = "notification_star_show_refresh"

    /**
     * Closes the relevance-product dialog once a product has been chosen.
     */
    const val relevanceDismissEvent = "relevance_dismiss_event"

    /**
     * Switches the relevance-product dialog from choosing a brand to choosing a style.
     */
    const val relevanceChooseStyleEvent = "relevance_choose_style_event"

    /**
     * Posted when the chosen product has been handed on; the dialog then closes.
     */
    fun productAdded(): String = relevanceDismissEvent

    /**
     * Posted when the brand choice is confirmed and the product choice starts.
     */
    fun resetSelection(): String = relevanceChooseStyleEvent
}
