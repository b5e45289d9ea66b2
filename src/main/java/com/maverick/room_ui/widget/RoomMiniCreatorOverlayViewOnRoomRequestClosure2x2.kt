/*
 * Rejecting a knock sends a busy reply as a message task addressed to the knocking user's private
 * chat, then logs a "reject" analytics event for that user.
 */
package com.maverick.room_ui.widget

import app.event.RoomRequestEvent
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.chat.ChatType
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.RoomRequestBusyParam

internal class RoomMiniCreatorOverlayViewOnRoomRequestClosure2x2(private val event: RoomRequestEvent) : () -> Unit {
  override fun invoke() {
    // The chat id is set before sendTask, so the queued reply goes to the knocker's private chat.
    RoomRequestBusyParam().also { param ->
      param.setChatId(ChatType.PRIVATE_CHAT.ordinal, event.fromUserId)
    }.also { param ->
      MsgTaskManager.sendTask(param)
    }
    RoomAmp.reportHandleKnockLockOnHomescreen(event.fromUserId, "reject")
  }
}
