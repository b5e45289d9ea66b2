/*
 * Passes a suggested-media event only when its media type is the YouTube type; it is a stateless
 * singleton object.
 */
package com.maverick.youtube.controller

import app.event.MediaItemAddToSuggestedEvent
import com.maverick.base.proto.LobbyProto
import io.reactivex.functions.Predicate

internal object MediaTypeYouTubePredicate : Predicate<MediaItemAddToSuggestedEvent> {

    override fun test(value: MediaItemAddToSuggestedEvent): Boolean {
        return value.mediaType == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE
    }
}
