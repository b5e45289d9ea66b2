/*
 * Declares the callbacks VideoSyncController dispatches by video status: roomSync is set for
 * remote room events and localSync for local ones, and the other argument is left null.
 */
package com.maverick.youtube.controller

import app.event.RoomMediaSync
import app.event.RoomMediaSyncLocal
import com.maverick.base.proto.LobbyProto

interface VideoSyncListener {
    fun playVideo(
            mediaItem: LobbyProto.MediaItemPB,
            roomSync: RoomMediaSync?,
            localSync: RoomMediaSyncLocal?
    )

    fun pauseVideo(
            mediaItem: LobbyProto.MediaItemPB,
            roomSync: RoomMediaSync?,
            localSync: RoomMediaSyncLocal?
    )

    fun stopVideo(
            mediaItem: LobbyProto.MediaItemPB,
            roomSync: RoomMediaSync?,
            localSync: RoomMediaSyncLocal?
    )

}
