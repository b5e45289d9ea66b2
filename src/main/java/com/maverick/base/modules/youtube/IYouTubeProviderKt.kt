@file:JvmName("IYouTubeProviderKt")

package com.maverick.base.modules.youtube

import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.JsonUtils

/**
 * The video a YouTubeVideoPB carries: its dataJson is the YouTubeVideo as JSON (see
 * TrackMapper.buildYouTubeMediaItem). Null when the JSON is missing or unreadable; a video without
 * an id takes the PB's videoId.
 */
fun LobbyProto.YouTubeVideoPB.youtubePBToYouTubeVideo(): YouTubeVideo? {
    val json = dataJson
    if (json.isNullOrEmpty()) return null
    val video = runCatching { JsonUtils.fromJson(json, YouTubeVideo::class.java) }.getOrNull()
        ?: return null
    if (video.id.isEmpty()) video.id = videoId
    return video
}
