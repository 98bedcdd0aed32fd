/*
 * Data holder for a blinds display animation, with one mutable flag.
 */
package com.android.star.model.mine

data class DisplayBlindsAnimationModel(
    var isFinish: Boolean
)
