/*
 * Lets through only room media sync events whose mediaType() is MEDIA_TYPE_YOUTUBE, for filtering
 * a sync stream.
 */
package com.maverick.youtube.controller

import com.maverick.base.proto.LobbyProto
import app.event.RoomMediaSync
import io.reactivex.functions.Predicate

object YouTubeMediaPredicate : Predicate<RoomMediaSync> {

    override fun test(t: RoomMediaSync): Boolean {
        return t.mediaType() == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE
    }

}
