/*
 * Describes one login advertisement entry; every field starts null, and href is typed Any so it
 * holds any value.
 */
package com.android.star.model.login

class LoginAdvResponseModel {
    var href: Any? = null
    var name: String? = null
    var type: String? = null
    var typeDescription: String? = null
}
