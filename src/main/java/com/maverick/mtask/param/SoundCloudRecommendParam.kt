/*
 * Builds a chat message that recommends a SoundCloud track, a playlist, or a track inside a
 * playlist. setMusicInfo must run before generateChatPbInternal. setMusicInfo serializes the given
 * beans to JSON and picks a title. The builder then puts that JSON in a TrackPB, wraps it in a
 * MediaItemPB of media type 2, and uses the title as the message text. The message type defaults
 * to 42 and can be overridden through the constructor.
 */
package com.maverick.mtask.param

import com.maverick.base.entity.PlaylistOnlineBean
import com.maverick.base.entity.TrackOnlineBean
import com.maverick.base.proto.LobbyProto.ChatPB
import com.maverick.base.proto.LobbyProto.MediaItemPB
import com.maverick.base.proto.LobbyProto.PlaylistPB
import com.maverick.base.proto.LobbyProto.TrackPB
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil

class SoundCloudRecommendParam @JvmOverloads constructor(private val messageType: Int = 42) :
    BaseChatParam() {

    /**
     * JSON carried by the TrackPB: the track when one is given, otherwise the playlist.
     */
    private var dataJson = ""
    /**
     * Set only when both a track and a playlist are given; it is then sent as a nested PlaylistPB.
     */
    private var playlistData: PlaylistOnlineBean? = null
    private var soundCloudTitle: String = ""

    override fun generateChatPbInternal(): ChatPB.Builder? {
        val builder = super.generateChatPbInternal()
        builder?.setMessage(soundCloudTitle)

        val trackBuilder = TrackPB.newBuilder().setDataJson(dataJson)

        playlistData?.let { playlistBean ->
            trackBuilder.playlist = PlaylistPB.newBuilder().setDataJson(JsonUtils.toJson(playlistBean)).build()
        }
        builder?.mediaItem = MediaItemPB.newBuilder().setMediaType(2)
            .setTrack(trackBuilder.build()).build()
        return builder
    }

    override fun getMessageType(): Int {
        return messageType
    }

    override fun getTaskType(): Int {
        return 1014
    }

    fun setMusicInfo(
        trackData: TrackOnlineBean?,
        playlistData: PlaylistOnlineBean?
    ) {

        // If both arguments are null, no branch runs and the fields keep earlier values. The
        // playlist branches clear tracks on the caller's own bean before serializing.
        if (trackData != null && playlistData == null) {
            this.dataJson = JsonUtils.toJson(trackData)
        } else if (trackData != null && playlistData != null) {
            this.dataJson = JsonUtils.toJson(trackData)
            playlistData.obj.tracks = null
            this.playlistData = playlistData
        } else if (trackData == null && playlistData != null) {
            // 只推荐播单
            playlistData.obj.tracks = null
            this.dataJson = JsonUtils.toJson(playlistData)
        }

        val title = when {
            trackData != null -> {
                trackData.obj.title
            }
            playlistData != null -> {
                playlistData.obj?.title ?: ""
            }
            else -> ""
        }
        soundCloudTitle = title
        LogUtil.info(
            "SoundCloudRecommendParam",
            "setMusicInfo: trackData = $trackData   track kind = ${trackData?.obj?.kind} " +
                    "playlistData = $playlistData playlist kind =${playlistData?.obj?.kind} "
        )
    }
}
