/*
 * Data event carrying a user id and a locked flag that defaults to false.
 */
package com.maverick.base.event.group

data class ChatRoomJoinEvent(val userId: String, val locked: Boolean = false)
