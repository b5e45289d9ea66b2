/*
 * Function object that passes eleven values from a LeaveRoomConfig, roomId through
 * isCatchUpWithContact, to launchRoomSummary on the service returned by RoomUIModule.getService().
 */
package com.maverick.room_ui.manager

import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room.LeaveRoomConfig

internal class RoomViewActionManagerImplShowSummaryPageLaunchRoomSummaryClosure(private val config: LeaveRoomConfig): () -> Unit{
    override fun invoke() {
        // Arguments are positional, so their order must match launchRoomSummary's parameter list;
        // swapping two values of the same type would still compile.
        RoomUIModule.getService().launchRoomSummary(
            config.roomId,
            config.roomTitle,
            config.isPopupParty,
            config.isRouletteRoom,
            config.roomLock,
            config.enableCreateGroupInSummary,
            config.roomPhotoInfo,
            config.groupId,
            config.catchUpCallUserId,
            config.catchUpId,
            config.isCatchUpWithContact
        )
    }
}
