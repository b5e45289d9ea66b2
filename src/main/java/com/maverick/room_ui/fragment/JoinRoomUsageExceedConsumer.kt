package com.maverick.room_ui.fragment

import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import io.reactivex.functions.Consumer as Consumer2

/**
 * A usage limit join error resets the muted state to false.
 */
class JoinRoomUsageExceedConsumer(private val fragment: RoomFragment) : Consumer2<Any> {
  override fun accept(obj: Any) {
    obj as JoinRoomErrorByUsageExceedEvent
    fragment.viewActionManager.setMuted(false)
  }
}
