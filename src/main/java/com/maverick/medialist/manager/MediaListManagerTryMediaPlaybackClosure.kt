/*
 * No-op success callback for playback attempts; the returned media item is discarded.
 */
package com.maverick.medialist.manager

import com.maverick.base.proto.LobbyProto

object MediaListManagerTryMediaPlaybackClosure : (LobbyProto.MediaItemPB) -> Unit {
    override fun invoke(item: LobbyProto.MediaItemPB) {
        // The result is ignored.
    }
}
