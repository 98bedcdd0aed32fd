package com.android.star.model.home

/**
 * Only type is required; items can be replaced in place.
 */
data class NewHomeItemDataBean(
  val type: String,
  val id: String? = null,
  var items: List<Item>? = null,
  val style: Style? = null
)
