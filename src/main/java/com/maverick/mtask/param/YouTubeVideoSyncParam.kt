/*
 * Builds a chat message that carries a YouTube video's sync state. Callers first set the user and
 * the video's sequence id, id, status, seek position and JSON. generateChatPbInternal then adds a
 * media item wrapping that video to the parent's chat builder. The message type defaults to 52
 * unless the constructor is given another value.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto

class YouTubeVideoSyncParam(private val messageType: Int = 52) :
    VideoRecommendParam() {
    private var user: LobbyProto.UserPB? = null
    private var youtubeVideoSeekTo = 0L
    private var youtubeVideoStatus = 0
    private var seqId = ""

    override fun getTaskType() = 1005

    override fun getMessageType(): Int = messageType

    /**
     * If the parent returns a null builder, no media item is attached and null is returned. A user
     * that was never set is sent as the default UserPB instance.
     */
    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        val builder = super.generateChatPbInternal()

        val youtubeVideoPB = LobbyProto.YouTubeVideoPB.newBuilder().setVideoId(youtubeVideoId)
            .setDataJson(youtubeVideoJson).setSeekTo(youtubeVideoSeekTo)
            .setStatus(youtubeVideoStatus)
        builder?.setMediaItem(
            LobbyProto.MediaItemPB.newBuilder().setSeqId(seqId)
                .setUser(user ?: LobbyProto.UserPB.getDefaultInstance())
                .setMediaType(1).setVideo(youtubeVideoPB.build())
                .build()
        )
        return builder
    }

    fun setUser(user: LobbyProto.UserPB) {
        this.user = user
    }

    /**
     * The generated message uses only the values stored here, so call this before generating.
     * Omitted arguments reset status to 0, seek position to 0 and JSON to empty.
     */
    fun setVideoSyncInfo(
        seqId: String,
        videoId: String,
        youtubeVideoStatus: Int = 0,
        youtubeVideoSeekTo: Long = 0L,
        youtubeVideoJson: String = ""
    ) {
        this.seqId = seqId
        this.youtubeVideoId = videoId
        this.youtubeVideoStatus = youtubeVideoStatus
        this.youtubeVideoSeekTo = youtubeVideoSeekTo
        this.youtubeVideoJson = youtubeVideoJson
    }

}
