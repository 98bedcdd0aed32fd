/*
 * Wraps a single mutable type string and has no other members.
 */
package com.android.star.model.base

class Activity11StarRenewModel(var type: String) {

}
