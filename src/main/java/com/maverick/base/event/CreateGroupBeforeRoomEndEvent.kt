/*
 * Event whose openChatId is required, while isPrivateChat defaults false, group null,
 * notificationTitle empty.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.Group

data class CreateGroupBeforeRoomEndEvent(
    val isPrivateChat: Boolean = false,
    val openChatId: String,
    val group: Group? = null,
    val notificationTitle: String = ""
)
