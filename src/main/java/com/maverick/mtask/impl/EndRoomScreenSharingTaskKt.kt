/*
 * Queues an end-screen-sharing message for the current room through MsgTaskManager, but only while
 * the user is in an active room.
 */
@file:JvmName("EndRoomScreenSharingTaskKt")

package com.maverick.mtask.impl

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.HostEndRoomScreenSharingParam

fun sendEndScreenSharingMsg() {
    if (RoomModule.getService().isInActiveRoom()) {
        LogUtil.rtcVideo("rtc-video", "sendEndScreenSharingMsg ${AccountManager.getUserId()}")
        // If no current room is set even though the active check passed, the function returns
        // after logging and sends nothing.
        val room = RoomModule.getService().currentRoom ?: return
        MsgTaskManager.sendTask(HostEndRoomScreenSharingParam().apply {
            // The chat is addressed by the ROOM_CHAT ordinal together with the room id.
            setChatId(ChatType.ROOM_CHAT.ordinal, room.roomId)
        })
    }
}
