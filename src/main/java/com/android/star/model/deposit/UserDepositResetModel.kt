/*
 * Holds a single flag saying whether a user's deposit was reset.
 */
package com.android.star.model.deposit

data class UserDepositResetModel(
    var isReset: Boolean
)
