/*
 * Builds a RoomMetaDataChangeDetector whose callback republishes each host change as a
 * RoomHostChangedEvent on the RxBus. It ignores the detector argument.
 */
@file:JvmName("RoomMetaDataChangeDetectorKt")

package com.maverick.room.utils

import com.maverick.base.thirdparty.RxBus
import com.maverick.room.manager.RoomUiDelegate
import app.lobby.event.RoomHostChangedEvent

fun createRoomMetaDataChangeDetector(roomActionManager: RoomUiDelegate) =
    RoomMetaDataChangeDetector(roomActionManager) { _, hostUserId ->

        RxBus.getInstance().post(RoomHostChangedEvent(hostUserId))
    }
