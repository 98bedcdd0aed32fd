/*
 * Wraps one non-null purchase id string; the class body adds nothing else.
 */
package com.android.star.model.order

class Activity11ResponseModel(
    val purchaseId: String
) {


}
