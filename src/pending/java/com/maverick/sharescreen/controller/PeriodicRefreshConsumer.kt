package com.maverick.sharescreen.controller

import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.modules.RoomModule
import com.maverick.sharescreen.ext.getRoomHostUid
import com.maverick.sharescreen.ext.isScreenSharingByMe2
import io.reactivex.functions.Consumer as Consumer2

/**
 * Runs on each heartbeat: stops own sharing on room status change, and checks the host
 * periodically.
 */
class PeriodicRefreshConsumer(private val controller: ShareScreenUiController) : Consumer2<Any?> {
    override fun accept(p0: Any?) {
        val hb = p0 as HeartBeatEvent
        // Any room status other than 1 ends sharing, but only when this user is sharing.
        if (controller.viewModel.roomBasicActions.roomStatus() != 1 && controller.isScreenSharingByMe2) {
            controller.viewModel.stopSharing()

        }
        // Every 2000 ticks, stop sharing if the host is on camera or has no seat
        if (hb.count % 2000 == 0 && hb.count > 0) {
            // Both host checks can call stopSharing in the same tick; each check runs
            // independently.
            if (RoomModule.getService().isBroadcastingWithCamera(controller.getRoomHostUid())) {
                controller.viewModel.stopSharing()
            }
            // A null seat for the host means the host is not seated, which also stops sharing.
            if (controller.viewModel.getSeat(controller.getRoomHostUid()) == null) {
                controller.viewModel.stopSharing()
            }
        }
    }

}
