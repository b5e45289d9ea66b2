/*
 * Returns the canonical name of the class of RoomMiniInRoomOverlayView's companion object,
 * computed on each call.
 */
package com.maverick.room_ui.widget

internal object RoomMiniInRoomOverlayViewCompanionTAGClosure2: () -> String? {
  override fun invoke(): String? {
    return RoomMiniInRoomOverlayView.javaClass.canonicalName
  }
}
