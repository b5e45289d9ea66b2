/*
 * Takes a created room and hides the manager's loading dialog. It tracks an InApp analytics event
 * with the start event's enterActivity and the room's info, then launches the game room.
 */
package com.maverick.home.hall.manager

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.proto.LobbyProto
import java.util.concurrent.atomic.AtomicReference
import events.StartRoomEvent
import analytics.AmpTracker

class HallViewActionManagerOnCreateRoomWithMediaItemClosure3(
    private val manager: HallViewActionManager,
    private val event: StartRoomEvent,
    private val mediaItem: AtomicReference<AbstractMediaItem?>
) : (LobbyProto.RoomPB) -> Unit {

    override fun invoke(room: LobbyProto.RoomPB) {
        manager.hideLoadingDialog()
        AmpTracker.track("InApp", event.enterActivity, RoomAmpInfo.fromRoom(room))

        // mediaItem is read only now, so the launch uses whatever the AtomicReference holds at
        // this moment, possibly null. requestMic comes from the start event, and the string
        // argument is empty.
        RoomModule.service.launchGameRoom(
            manager.context,
            room,
            "",
            mediaItem.get(),
            event.requestMic,
            true
        )
    }
}
