/*
 * A singleton callback that accepts a LobbyProto.MediaItemPB and does nothing.
 */
package com.maverick.base.modules.medialist

import com.maverick.base.proto.LobbyProto

internal object IMediaListProviderDefaultImplsClosure3 : (LobbyProto.MediaItemPB) -> Unit {
    override fun invoke(mediaItem: LobbyProto.MediaItemPB) = Unit
}
