/*
 * Passes a media-item-add event only when its media type is the YouTube type; it is a stateless
 * singleton.
 */
package com.maverick.youtube.controller

import app.event.MediaItemAddEvent
import com.maverick.base.proto.LobbyProto
import io.reactivex.functions.Predicate

internal object YouTubeMediaTypePredicate : Predicate<MediaItemAddEvent> {

    override fun test(item: MediaItemAddEvent): Boolean {
        return item.mediaType == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE
    }
}
