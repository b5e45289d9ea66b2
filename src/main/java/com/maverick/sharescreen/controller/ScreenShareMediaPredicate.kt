package com.maverick.sharescreen.controller

import com.maverick.base.proto.LobbyProto
import app.event.RoomMediaSync
import jf.ItemPredicate

/**
 * Casts to RoomMediaSync and throws on other types; passes screen-sharing media only.
 */
object ScreenShareMediaPredicate : ItemPredicate {
    override fun test(p0: Any?): Boolean {
        return (p0 as RoomMediaSync).mediaType == LobbyProto.MediaType.MEDIA_TYPE_SCREENSHARING
    }

}
