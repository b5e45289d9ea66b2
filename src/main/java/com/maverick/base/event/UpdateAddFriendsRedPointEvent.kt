/*
 * Immutable data holder for one unread count; equal counts compare equal.
 */
package com.maverick.base.event

data class UpdateAddFriendsRedPointEvent(val unreadNum: Int)
