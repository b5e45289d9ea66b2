package com.maverick.soundcloud.controller

import com.maverick.base.proto.LobbyProto
import app.event.MediaItemAddToSuggestedEvent
import io.reactivex.functions.Predicate

/**
 * This is a filter for [MediaItemAddToSuggestedEvent], not the [MediaItemAddEvent] one.
 */
object SoundCloudMediaTypeFilter : Predicate<MediaItemAddToSuggestedEvent> {

    override fun test(item: MediaItemAddToSuggestedEvent): Boolean {
        // Keeps only suggested-item events for SoundCloud; other media types are dropped.
        return item.mediaType == LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD
    }
}
