package com.maverick.sharescreen.controller

import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.modules.RoomModule
import com.maverick.sharescreen.ext.roomHostUid
import com.maverick.sharescreen.ext.isScreenSharingByMe2
import io.reactivex.functions.Consumer

/**
 * Runs on each heartbeat: stops own sharing on room status change, and checks the host
 * periodically.
 */
class PeriodicRefreshConsumer(private val controller: ShareScreenUiController) : Consumer<Any?> {
    override fun accept(p0: Any?) {
        val hb = p0 as HeartBeatEvent
        // Leaving the active room ends sharing, but only when this user is sharing.
        if (!RoomModule.getService().isInActiveRoom() && controller.isScreenSharingByMe2) {
            controller.viewModel.stopSharing()

        }
        // Every 2000 ticks, stop sharing if the host is on camera or has no seat
        if (hb.count % 2000 == 0 && hb.count > 0) {
            // Both host checks can call stopSharing in the same tick; each check runs
            // independently.
            if (RoomModule.getService().isBroadcastingWithCamera(controller.roomHostUid)) {
                controller.viewModel.stopSharing()
            }
            // A null seat for the host means the host is not seated, which also stops sharing.
            if (controller.viewModel.getSeat(controller.roomHostUid) == null) {
                controller.viewModel.stopSharing()
            }
        }
    }

}
