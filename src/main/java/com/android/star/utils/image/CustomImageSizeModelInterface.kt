/*
 * Contract for a model that produces an image URL for a target width and height.
 */
package com.android.star.utils.image

interface CustomImageSizeModelInterface {
    fun getSizedUrl(width: Int, height: Int): String
}
