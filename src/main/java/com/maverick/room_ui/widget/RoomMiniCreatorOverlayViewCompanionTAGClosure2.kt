/*
 * Returns, on each call, the canonical name of the overlay view's companion class.
 */
package com.maverick.room_ui.widget

internal object RoomMiniCreatorOverlayViewCompanionTAGClosure2 : () -> String {
    override fun invoke(): String =
        RoomMiniCreatorOverlayView.Companion.javaClass.canonicalName
}
