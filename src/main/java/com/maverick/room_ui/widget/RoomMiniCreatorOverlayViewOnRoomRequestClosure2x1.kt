/*
 * Accepting a knock on the homescreen lock logs an "accept" analytics event for the knocking user,
 * then calls createRoom with a fixed label string.
 */
package com.maverick.room_ui.widget

import app.event.RoomRequestEvent
import com.maverick.base.thirdparty.amplitude.RoomAmp

internal class RoomMiniCreatorOverlayViewOnRoomRequestClosure2x1(private val event: RoomRequestEvent, private val createRoom: (String) -> Unit) : () -> Unit {
  override fun invoke() {
    RoomAmp.reportHandleKnockLockOnHomescreen(event.fromUserId, "accept")
    createRoom.invoke("startownroom_lockonhomescreen_acceptknock")
  }
}
