/*
 * Groups optional layout and indicator settings into one value whose only behavior is what a
 * Kotlin data class generates.
 */
package com.android.star.model.home

/**
 * Every property defaults to null, so callers may set any subset and readers must handle null;
 * margin and padding may also hold null entries, while cols and rows may not.
 */
data class Style(
    val width: Int? = null,
    val height: Int? = null,
    val dimensionRatio: String? = null,
    val hGap: String? = null,
    val vGap: String? = null,
    val column: Int? = null,
    val pageRatio: Double? = null,
    val indicatorGap: String? = null,
    val indicatorGravity: String? = null,
    val indicatorPosition: String? = null,
    val indicatorHeight: String? = null,
    val indicatorWidth: String? = null,
    val indicatorImg1: String? = null,
    val indicatorImg2: String? = null,
    val indicatorMargin: String? = null,
    val infinite: String? = null,
    val autoScroll: Int? = null,
    val itemRatio: String? = null,
    val pageHeight: Int? = null,
    val pageWidth: Int? = null,
    val scrollMarginLeft: Int? = null,
    val scrollMarginRight: Int? = null,
    val margin: ArrayList<String?>? = null,
    val padding: ArrayList<String?>? = null,
    val cols: ArrayList<Double>? = null,
    val rows: ArrayList<Double>? = null
    )
