/*
 * Wraps a styled title for a deposit order cycle as a tab entry; only the SpannableString title is
 * offered, the plain title is null and both icons are 0.
 */
package com.android.star.model.order

import android.text.SpannableString

import com.example.hd.startablayout.listener.CustomTabEntity

class DepositOrderCycleItemModel(var title: SpannableString?) : CustomTabEntity{
  override fun getSpannableTabTitle(): SpannableString? {
    return title
  }

  override fun getTabTitle(): String? {
    return null
  }

  override fun getTabSelectedIcon(): Int {
    return 0
  }

  override fun getTabUnselectedIcon(): Int {
    return 0
  }
}
