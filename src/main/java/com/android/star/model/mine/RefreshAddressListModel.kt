/*
 * Wraps one required Boolean flag, isRefresh, with no default value.
 */
package com.android.star.model.mine

data class RefreshAddressListModel(var isRefresh: Boolean)
