/*
 * Callback that only forwards to the overlay's onCreateRoomWithRejoinConfirmed and holds no state
 * of its own.
 */
package com.maverick.room_ui.widget

internal class RoomMiniCreatorOverlayViewOnRoomRequestCreateRoomClosure1x2(private val receiver: RoomMiniCreatorOverlayView): () -> Unit {
  override fun invoke() {
    return receiver.onCreateRoomWithRejoinConfirmed()
  }
}
