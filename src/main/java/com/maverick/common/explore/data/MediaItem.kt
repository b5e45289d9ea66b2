package com.maverick.common.explore.data

import com.maverick.base.proto.LobbyProto

/**
 * Explore entry that wraps a replaceable media proto, defaulting to the proto's default instance.
 */
class MediaItem(var mediaItemPB: LobbyProto.MediaItemPB = LobbyProto.MediaItemPB.getDefaultInstance()) : ExploreItem()
