/*
 * A suspend step for an overlay click item: it leaves the current room when the item needs a room,
 * then sends the item's target to onOverlayViewClick.
 */
package com.maverick.room.widget

import kotlinx.coroutines.CoroutineScope
import mc.OverlayClickInfo

internal class RoomMiniCreatorOverlayViewOnAttachedToWindowClosure1x5x1x1(
    private val item: OverlayClickInfo,
    private val view: RoomMiniCreatorOverlayView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (item.needsRoom) view.roomManager.apply {
            leaveCurrentRoom()
        }
        view.onOverlayViewClick(item.target)
    }
}
