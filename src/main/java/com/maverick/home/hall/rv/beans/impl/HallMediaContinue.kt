/*
 * Continue-watching row of view type 35. The video is parsed once, at construction. Its id then
 * feeds the thumbnail lookup, equality and hashing.
 */
package com.maverick.home.hall.rv.beans.impl

import com.google.gson.Gson
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.entity.youtube.YtSearchVideo
import com.maverick.base.proto.LobbyProto
import com.maverick.home.hall.rv.beans.BaseBean

import org.json.JSONObject

import app.mapper.TrackMapper

/**
 * 继续观看的媒体条目，视频数据从 dataJson 解析获得
 */
class HallMediaContinue(
    val mediaItemPB: LobbyProto.MediaItemPB
) : BaseBean(35) {
    /**
     * 当前视频播放秒数
     */
    var currentSecond: Float = 0f

    /**
     * True only when mediaType equals 1.
     */
    fun isYoutube(): Boolean {
        return mediaItemPB.mediaType == 1
    }

    /**
     * The outer runCatching covers reading dataJson and the inner one covers parsing, so any
     * failure leaves video null. JSON with a top-level snippet key is read as a search result and
     * mapped to a video; any other JSON is read directly as a video.
     */
    val video: YouTubeVideo? = runCatching {
        val gson = mediaItemPB.video.dataJson
        runCatching {
            if (JSONObject(gson).has("snippet")) {
                TrackMapper.searchVideoToYouTubeVideo(Gson().fromJson(gson, YtSearchVideo::class.java))
            } else {
                Gson().fromJson(gson, YouTubeVideo::class.java)
            }
        }.getOrNull()
    }.getOrNull()

    /**
     * Empty when video is null or has no id.
     */
    val videoId: String
        get() = video?.id ?: ""

    fun getVideoThumbUrl(): String {
        return video?.availableThumbUrl ?: ""
    }

    /**
     * Only videoId is compared. Two items whose video failed to parse both have the id "", so they
     * count as equal and share a hash.
     */
    override fun equals(other: Any?): Boolean {
        return (other is HallMediaContinue) && other.videoId == videoId
    }

    override fun hashCode(): Int {
        return videoId.hashCode()
    }
}
