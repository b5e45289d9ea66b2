package com.maverick.soundcloud.controller

import com.maverick.base.proto.LobbyProto
import app.event.MediaItemAddEvent
import io.reactivex.functions.Predicate

/**
 * This is a filter for [MediaItemAddEvent], not the [MediaItemAddToSuggestedEvent] one.
 */
object SoundCloudMediaTypeTrackFilter : Predicate<MediaItemAddEvent> {

    override fun test(item: MediaItemAddEvent): Boolean {
        // Keeps only add events whose media type is SoundCloud.
        return item.mediaType == LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD
    }
}
