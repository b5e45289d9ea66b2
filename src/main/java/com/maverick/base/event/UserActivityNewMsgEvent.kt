/*
 * Holds two unread counts, each defaulting to zero when not passed.
 */
package com.maverick.base.event

data class UserActivityNewMsgEvent(val addFriendsActivityUnReadNum: Int = 0, val normalActivityUnReadNum: Int = 0)
