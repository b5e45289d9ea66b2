package com.maverick.base.kotlin_ext

import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.ActivityUtils
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.room.manager.RoomManagerImpl

/**
 * Clears the "matching a room" flag, so a match that never reported back does not keep a new one
 * from being treated as the current match.
 */
fun resetMatchRoomState() {
    RoomManagerImpl.isMatchingRoom.set(false)
}

/**
 * Asks the screen in front for what a room needs (the microphone, and nearby devices on Android
 * 12+) when not all of it is granted yet. It does not wait for the answer: the caller goes on at
 * once, and its own callbacks check the permission again.
 */
fun requestAudioPermissionIfNeed() {
    if (PermissionUtil.isGranted()) {
        return
    }
    val activity = ActivityUtils.getTopActivity() ?: return
    ActivityCompat.requestPermissions(
        activity,
        IRoomUIProvider.permissionsToRequest,
        IRoomProvider.PERMISSION_REQ_ID_RECORD_AUDIO
    )
}
