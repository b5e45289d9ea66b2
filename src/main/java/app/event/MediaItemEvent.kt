package app.event

import com.maverick.base.proto.LobbyProto.MediaItemPB

/**
 * The media item to continue watching was fetched; the explore filter takes it.
 */
class MediaItemEvent(val mediaItem: MediaItemPB)
