/*
 * Holds three mutable Boolean flags, each false unless set at construction.
 */
package com.android.star.model.product

data class DefaultCheckBean(var checkVisibility: Boolean = false, var sortShowAndHide: Boolean = false, var checkStatus: Boolean = false)
