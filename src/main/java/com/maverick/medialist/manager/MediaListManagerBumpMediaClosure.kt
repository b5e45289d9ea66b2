/*
 * Stateless default for a bump success handler; the bumped item it receives is discarded.
 */
package com.maverick.medialist.manager

import com.maverick.base.proto.LobbyProto

internal object MediaListManagerBumpMediaClosure : (LobbyProto.MediaItemPB) -> Unit {
    override fun invoke(it: LobbyProto.MediaItemPB) {
        // Default no-op
    }
}
