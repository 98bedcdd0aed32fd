/*
 * Holds the activation code sent in a request body.
 */
package com.android.star.model.mine

data class ActivationCodeRequestModel(
    val activedCode: String
)
