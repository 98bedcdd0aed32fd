/*
 * Wraps a single mutable status flag and has no other members.
 */
package com.android.star.model.base

class BaseStatusResponseModel(var status: Boolean) {

}
