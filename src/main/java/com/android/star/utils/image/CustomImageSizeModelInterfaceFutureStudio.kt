/*
 * Resolves a stored path to a URL while ignoring the requested size. A path containing "http" is
 * returned unchanged; any other path gets the STAR_RESOURCE_URL_PREFIX preference prepended.
 */
package com.android.star.utils.image

import com.android.star.base.BaseApplication
import com.android.star.utils.UiUtils

class CustomImageSizeModelInterfaceFutureStudio(private val url: String):CustomImageSizeModelInterface {
    override fun getSizedUrl(width: Int, height: Int): String {
        return if (UiUtils.instance.containsIgnoreCase(url, "http")) {
            url
        } else {
            BaseApplication.configPreference.getString("STAR_RESOURCE_URL_PREFIX") + url
        }
    }

}
