/*
 * Brand page fields: image src, logo src, English and Chinese names, country.
 */
package com.android.star.model.product

data class BrandDetailResponseModel(
    var src: String? = null,
    var logoSrc: String? = null,
    var nameEn: String? = null,
    var nameCn: String? = null,
    var country: String? = null
)
