/*
 * Wraps a YouTube entry of the media list around its protobuf record and parses the video from
 * raw.video.dataJson on each access. Any parse failure yields a null video, so the id and title
 * getters fall back to empty strings. Equality and the added-by name both depend on that parsed
 * video.
 */
package com.maverick.base.modules.medialist

import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.MediaListModule
import com.maverick.base.proto.LobbyProto
import app.mapper.TrackMapper

class YouTubeItem(
    raw: LobbyProto.MediaItemPB,
    isOriginal: Boolean = true
) : AbstractMediaItem(raw, isOriginal) {
    override fun equals(other: Any?): Boolean {
        return if (super.equals(other)) {
            if (other is YouTubeItem) {
                // Compares the two parsed videos with ==, so two entries whose JSON both fails to
                // parse are equal.
                this.video == other.video
            } else false
        } else false
    }

    fun getUsernameForAddedBy(): String {
        // A non-blank uid selects the user's nickname; otherwise the video's channel title, or
        // empty.
        return if (raw.user.uid.isNotBlank()) {
            raw.user.nickname
        } else {
            video?.channelTitle.orEmpty()
        }
    }

    val video: YouTubeVideo?
        get() = runCatching {
            TrackMapper.parseYouTubeVideo(raw.video.dataJson)
        }.getOrNull()

    val videoId: String
        get() = video?.id.orEmpty()

    val videoTitle: String
        get() = video?.title.orEmpty()

    /**
     * Channel title of the parsed video, or empty when parsing fails.
     */
    val channelVideoTitle: String
        get() = video?.channelTitle.orEmpty()

    companion object {
        fun fromCurrentYouTubeVideo(): YouTubeItem {
            val item = MediaListModule.getService()
                .getCurrentPlayingMediaItem(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)
            // Replaces elementId with a fixed id; the cast requires a YouTubeItem for the YouTube
            // media type.
            item.elementId = "elementIdOfPlayingYouTube"
            return item as YouTubeItem
        }
    }
}
