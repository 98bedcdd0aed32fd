/*
 * Tracks download progress as current and total sizes plus a completion flag.
 */
package com.android.star.model.home

data class ApkDownload(
    var currentSize: Long? = null,
    var totalSize: Long? = null,
    var isComplete: Boolean = false,
)
