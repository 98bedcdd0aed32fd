/*
 * Contract for screens that show and hide a loading indicator.
 */
package com.android.star.base

interface BaseView {
    fun showLoading()
    fun hideLoading()
}
