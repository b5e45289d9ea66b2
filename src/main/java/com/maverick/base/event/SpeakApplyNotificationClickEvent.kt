/*
 * Carries a user; roomIsMin, when omitted, asks RoomModule's service at construction time.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.User
import com.maverick.base.modules.RoomModule

data class SpeakApplyNotificationClickEvent(
    var user: User,
    var roomIsMin: Boolean = RoomModule.getService().isRoomMinimized()
)
