/*
 * Callback that passes the given Throwable to the overlay's onCreateRoomFailed.
 */
package com.maverick.room_ui.widget

internal class RoomMiniCreatorOverlayViewOnRoomRequestCreateRoomClosure1x5(private val receiver: RoomMiniCreatorOverlayView): (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    return receiver.onCreateRoomFailed(cause)
  }
}
