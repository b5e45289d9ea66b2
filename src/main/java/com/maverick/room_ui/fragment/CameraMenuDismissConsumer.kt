/*
 * On each heartbeat event, closes the camera menu dialog when the room delegate is missing or
 * reports no video seats.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

class CameraMenuDismissConsumer(private val fragment: RoomCameraMenuDialogFragment) :
    Consumer<HeartBeatEvent> {
    override fun accept(t: HeartBeatEvent) {
        val roomDelegate = fragment.roomDelegate
        if (roomDelegate == null || !roomDelegate.hasVideoSeats()) {
            fragment.dismissAllowingStateLoss()
        }
    }
}
