/*
 * Coroutine body run for an EnterRoomEvent. If the event came from the room activity, it first
 * leaves the current room. It then performs the overlay click with the event's enterActivity as
 * the source.
 */
package com.maverick.room_ui.widget

import com.maverick.room.utils.RoomMetaDataStore
import app.lobby.event.EnterRoomEvent
import kotlinx.coroutines.CoroutineScope

internal class RoomMiniCreatorOverlayViewOnAttachedToWindowClosure1x5x1x1(
    private val view: RoomMiniCreatorOverlayView,
    private val it: EnterRoomEvent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching swallows any failure from leaving the room, so the overlay click below still
        // runs.
        runCatching {
            if (it.isFromRoomActivity) {
                RoomMetaDataStore.roomManager.leaveRoom()
            }
        }
        view.onOverlayViewClick(it.enterActivity)
    }
}
