/*
 * Keeps only local sync events whose media item type number maps to MEDIA_TYPE_YOUTUBE; an unknown
 * number makes forNumber return null, so the event is rejected.
 */
package com.maverick.youtube.controller

import com.maverick.base.proto.LobbyProto
import app.event.RoomMediaSyncLocal
import io.reactivex.functions.Predicate

object YouTubeMediaItemPredicate : Predicate<RoomMediaSyncLocal> {

    override fun test(t: RoomMediaSyncLocal): Boolean {
        val type: LobbyProto.MediaType? = LobbyProto.MediaType.forNumber(t.mediaItem.mediaType)
        return type == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE
    }

}
