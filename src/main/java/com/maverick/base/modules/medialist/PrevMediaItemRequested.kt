/*
 * Immutable data holder wrapping a MediaItemPB that may be null.
 */
package com.maverick.base.modules.medialist

import com.maverick.base.proto.LobbyProto

data class PrevMediaItemRequested(val mediaItem: LobbyProto.MediaItemPB?)
