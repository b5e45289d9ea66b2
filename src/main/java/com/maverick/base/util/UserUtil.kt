package com.maverick.base.util

import com.maverick.base.modules.RoomModule

object UserUtil {
    /** Whether the signed-in user is in the room with the camera on (video chat). */
    @JvmStatic
    fun cameraTurnedOn(): Boolean = runCatching { RoomModule.service.isLocalUserInVideoChat() }.getOrDefault(false)
}
