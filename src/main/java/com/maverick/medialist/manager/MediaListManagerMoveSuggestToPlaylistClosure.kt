/*
 * A no-op callback that takes a media item and discards it.
 */
package com.maverick.medialist.manager

import com.maverick.base.proto.LobbyProto

internal object MediaListManagerMoveSuggestToPlaylistClosure : (LobbyProto.MediaItemPB) -> Unit {
    override fun invoke(mediaItem: LobbyProto.MediaItemPB) {
    }
}
