/*
 * Passes an at-message when no room is active or the room is minimized. With an active room that
 * is not minimized, only a private chat passes, and only outside screen share mode.
 */
package com.maverick.base.component

import app.event.AtMessageEvent
import com.maverick.base.modules.RoomModule
import io.reactivex.functions.Predicate

object RoomNotificationFilter : Predicate<AtMessageEvent> {
  override fun test(item: AtMessageEvent): Boolean {
    if (!RoomModule.service.isInActiveRoom()) {
      return true
    }

    if (RoomModule.service.isRoomMinimized()) {
      return true
    }

    if (item.chat.isPrivateChat() && RoomModule.service.isInActiveRoom() && !RoomModule.service.isRoomMinimized() && !RoomModule.service.isInScreenShareMode()) {
      return true
    }
    return false
  }
}
