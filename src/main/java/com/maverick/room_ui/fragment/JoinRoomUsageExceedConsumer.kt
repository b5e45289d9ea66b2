/*
 * On a JoinRoomErrorByUsageExceedEvent, calls setMuted(false) on the room fragment's
 * viewActionManager; any other event type throws ClassCastException.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import io.reactivex.functions.Consumer

class JoinRoomUsageExceedConsumer(private val fragment: RoomFragment) : Consumer<Any> {
  override fun accept(obj: Any) {
    obj as JoinRoomErrorByUsageExceedEvent
    fragment.viewActionManager.setMuted(false)
  }
}
