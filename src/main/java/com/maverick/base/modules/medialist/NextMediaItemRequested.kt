/*
 * Immutable data holder for an optional MediaItemPB, where null is allowed.
 */
package com.maverick.base.modules.medialist

import com.maverick.base.proto.LobbyProto

data class NextMediaItemRequested(val mediaItem: LobbyProto.MediaItemPB?)
