/*
 * Supplies the canonical name of RoomMiniInRoomOverlayView's companion class.
 */
package com.maverick.room.widget

internal object RoomMiniInRoomOverlayViewCompanionTAGClosure2 : () -> String {
    override fun invoke(): String {
        return RoomMiniInRoomOverlayView.Companion.javaClass.canonicalName
    }
}
