package com.maverick.base.modules.medialist

import com.google.protobuf.GeneratedMessageV3
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.proto.LobbyProto

/** Converts the room's media list into [AbstractMediaItem]s, or an empty list if that fails. */
fun LobbyProto.RoomActivityPB.extractMediaItems(): List<AbstractMediaItem> = kotlin
        .runCatching {
            // Any exception while mapping drops the whole list, not just the failing item.
            mediasList.map {
                // media type 1 is YouTube, 2 is SoundCloud
                when(it.mediaType) {
                    1 -> YouTubeItem(it, false)
                    2 -> SoundCloudItem(it, false)
                    else -> AbstractMediaItem()
                }
            }
        }.getOrElse { emptyList() }

/** Tells us whether the media item carries the data its type needs. */
fun LobbyProto.MediaItemPB.isValidItem(): Boolean {
    // Types other than 1 and 2 are always invalid.
    when(mediaType) {
        2 -> {
            // A null or blank dataJson both count as missing.
            if (track.dataJson?.isNotBlank() != true) {
                return false
            }
        }
        1 -> {
            if (video.videoId?.isNotBlank() != true) {
                return false
            }
        }
        else -> return false
    }

    return true
}

fun GeneratedMessageV3.printToJson(): String = JsonFormat()
        .d(this)

/**
 * Returns null for invalid items, so callers never see a placeholder here.
 */
fun LobbyProto.MediaItemPB.toAbstractMediaItem(): AbstractMediaItem? {
    when {
        !isValidItem() -> return null
    }

    return when(mediaType) {
        1 -> YouTubeItem(this, false)
        2 -> SoundCloudItem(this, false)
        else -> null
    }
}
