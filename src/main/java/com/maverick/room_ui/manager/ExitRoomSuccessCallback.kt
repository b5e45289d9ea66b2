/*
 * Serves as leaveRoom's success callback from the exit closure: it logs the exit and passes the
 * config on to the manager's summary page.
 */
package com.maverick.room_ui.manager

import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.util.LogUtil

internal class ExitRoomSuccessCallback(private val manager: RoomViewActionManagerImpl) : Function1<LeaveRoomConfig, Unit> {

    override fun invoke(config: LeaveRoomConfig) {
        LogUtil.debugWithTag("leaveRoom", "leave room successfully!")
        manager.showSummaryPage(config)
    }
}
