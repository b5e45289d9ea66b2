/*
 * An RxJava filter that passes only room media sync events whose chat media item is of SoundCloud
 * type, compared by its numeric proto value.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.proto.LobbyProto
import app.event.RoomMediaSync
import io.reactivex.functions.Predicate

object SoundCloudTypePredicate : Predicate<RoomMediaSync> {
    override fun test(mediaSync: RoomMediaSync): Boolean {
        return mediaSync.response.chat.mediaItem.mediaType == LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD_VALUE
    }
}
