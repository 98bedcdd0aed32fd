package com.android.star.model.mine

/**
 * A common-question category; description is its label.
 */
data class CommonProblemOneLevelModel(var description: String? = null)
