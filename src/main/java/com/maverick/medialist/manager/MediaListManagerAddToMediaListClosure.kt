/*
 * Stateless singleton usable as a default success handler; any media item passed in is ignored.
 */
package com.maverick.medialist.manager

import com.maverick.base.proto.LobbyProto

/**
 * No-op success callback
 */
internal object MediaListManagerAddToMediaListClosure : (LobbyProto.MediaItemPB) -> Unit {
    override fun invoke(it: LobbyProto.MediaItemPB) {
        // Default no-op
    }
}
