/*
 * Passes next-item requests only when their media type is SoundCloud, dropping requests for every
 * other media type from the stream.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.modules.medialist.RequestNextMediaItem
import com.maverick.base.proto.LobbyProto
import io.reactivex.functions.Predicate

object SoundCloudNextItemFilter : Predicate<RequestNextMediaItem> {

    override fun test(item: RequestNextMediaItem): Boolean {
        return item.mediaType == LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD
    }
}
