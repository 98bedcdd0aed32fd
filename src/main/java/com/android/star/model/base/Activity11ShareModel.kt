/*
 * Wraps a single mutable isJump flag and has no other members.
 */
package com.android.star.model.base

class Activity11ShareModel(var isJump: Boolean) {

}
