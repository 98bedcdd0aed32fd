/*
 * A question and its answer, both nullable and null by default.
 */
package com.android.star.model.mine

data class CommonProblemTwoLevelModel(
    var question: String? = null,
    var answer: String? = null
)
