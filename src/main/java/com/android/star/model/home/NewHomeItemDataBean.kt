package com.android.star.model.home

/**
 * Only type is required; items is a MutableList open to in-place changes.
 */
data class NewHomeItemDataBean(
  val type: String,
  val id: String? = null,
  var items: MutableList<Item>? = null,
  val style: Style? = null
)
