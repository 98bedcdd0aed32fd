/*
 * Represents one home entry that may nest child items and has a mutable selection flag and child
 * list. It also acts as a tab entry, returning its title as the tab label.
 */
package com.android.star.model.home

import android.text.SpannableString

import com.example.hd.startablayout.listener.CustomTabEntity

data class Item(
  val id: String? = null,
  var isSelected: Boolean = false,
  var items: List<Item>? = null,
  val videoUrl: String? = null,
  val imgUrl: String? = null,
  val videoSeek: Int? = null,
  val title: String? = null,
  val showMore: String? = null,
  val style: Style? = null,
  val type: String? = null,
  val dataBean: DataBean? = null,
  val commodity: Commodity? = null
) : CustomTabEntity {
  override fun getTabTitle(): String? {
    return title
  }

  /**
   * Both icon getters return 0 and the spannable title is null, so an Item gives a tab only its
   * plain title.
   */
  override fun getTabSelectedIcon(): Int {
    return 0
  }

  override fun getTabUnselectedIcon(): Int {
    return 0
  }

  override fun getSpannableTabTitle(): SpannableString? {
    return null
  }
}
