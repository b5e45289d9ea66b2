/*
 * Passes a RoomMediaSync only when its chat media item's mediaType equals the number of the
 * screen-sharing MediaType enum value.
 */
package com.maverick.sharescreen.controller

import com.maverick.base.proto.LobbyProto
import app.event.RoomMediaSync
import io.reactivex.functions.Predicate

object ScreenShareMediaPredicate : Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        return (p0 as RoomMediaSync).response.chat.mediaItem.mediaType == LobbyProto.MediaType.MEDIA_TYPE_SCREENSHARING.number
    }

}
