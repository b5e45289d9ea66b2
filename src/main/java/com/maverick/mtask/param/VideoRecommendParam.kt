/*
 * Builds a chat message recommending a YouTube video. The title becomes the message text, and the
 * video id and JSON go into a YouTubeVideoPB inside a MediaItemPB of media type 1. The class is
 * open, and its message type defaults to 18.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto.ChatPB
import com.maverick.base.proto.LobbyProto.MediaItemPB
import com.maverick.base.proto.LobbyProto.YouTubeVideoPB

open class VideoRecommendParam @JvmOverloads constructor(
    private val messageType: Int = 18
) : BaseChatParam() {

    private var videoTitle: String = ""
    var youtubeVideoJson: String = ""
    var youtubeVideoId: String = ""

    override fun generateChatPbInternal(): ChatPB.Builder? {
        val builder = super.generateChatPbInternal()
        // The video id is written both on the chat itself and inside the YouTubeVideoPB.
        builder?.youtubeVideoId = youtubeVideoId
        builder?.message = videoTitle

        val video = YouTubeVideoPB.newBuilder().setVideoId(youtubeVideoId).setDataJson(youtubeVideoJson)
        builder?.mediaItem = MediaItemPB.newBuilder().setVideo(video.build())
            .setMediaType(1).build()
        return builder
    }

    override fun getMessageType(): Int {
        return messageType
    }

    override fun getTaskType(): Int {
        return 1006
    }

    fun setYoutubeVideoInfo(videoId: String, videoTitle: String, youtubeVideoJson: String) {
        this.youtubeVideoId = videoId
        this.videoTitle = videoTitle
        this.youtubeVideoJson = youtubeVideoJson
    }
}
