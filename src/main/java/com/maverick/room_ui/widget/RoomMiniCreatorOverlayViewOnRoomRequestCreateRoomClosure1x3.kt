/*
 * Callback that only delegates to the overlay's onWhenNotInAnyRoom.
 */
package com.maverick.room_ui.widget

internal class RoomMiniCreatorOverlayViewOnRoomRequestCreateRoomClosure1x3(private val receiver: RoomMiniCreatorOverlayView): () -> Unit {
  override fun invoke() {
    return receiver.onWhenNotInAnyRoom()
  }
}
