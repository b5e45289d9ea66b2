/*
 * Builds the chat message that keeps SoundCloud playback in sync: track status, seek position,
 * autoplay, sequence id and the acting user. Callers set the user, the skip flag and the music
 * info first. setMusicInfo serializes the track, and the playlist separately when the track
 * belongs to one with an id. generateChatPbInternal then packs both into a TrackPB inside a
 * MediaItemPB of media type 2. The message type defaults to 52.
 */
package com.maverick.mtask.param

import com.maverick.base.entity.PlaylistOnlineBean
import com.maverick.base.entity.TrackOnlineBean
import com.maverick.base.proto.LobbyProto.ChatPB
import com.maverick.base.proto.LobbyProto.MediaItemPB
import com.maverick.base.proto.LobbyProto.PlaylistPB
import com.maverick.base.proto.LobbyProto.TrackPB
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil

class SoundCloudSyncParam @JvmOverloads constructor(private val messageType: Int = 52) :
    BaseChatParam() {

    private var trackSeekTo = 0L
    private var isUserSkip = false
    private var trackStatus: Int = 0
    private var user: UserPB? = null
    private var autoPlay = false
    private var seqId: String = ""
    private var soundCloudTitle: String = ""

    /**
     * Track JSON; playListDataJson is attached as a nested PlaylistPB only when it is not blank.
     */
    private var dataJson = ""
    private var playListDataJson = ""

    override fun generateChatPbInternal(): ChatPB.Builder? {
        val builder = super.generateChatPbInternal()
        val trackBuilder =
            TrackPB.newBuilder().setTrackSeekTo(trackSeekTo)
                .setTrackStatus(trackStatus)
                .setDataJson(dataJson)

        if (!playListDataJson.isNullOrBlank()) {
            trackBuilder.playlist = PlaylistPB.newBuilder().setDataJson(playListDataJson).build()
        }

        // A missing user falls back to the UserPB default instance, because protobuf setters
        // reject null.
        builder?.mediaItem = MediaItemPB.newBuilder().setSeqId(seqId).setUser(user ?: UserPB.getDefaultInstance())
            .setMediaType(2)
            .setIsUserSkip(isUserSkip)
            .setTrack(trackBuilder.build()).setAutoplay(autoPlay).build()
        return builder
    }

    override fun getMessageType(): Int {
        return messageType
    }

    override fun getTaskType(): Int {
        return 1015
    }

    fun setIsUserSkip(isUserSkip: Boolean) {
        this.isUserSkip = isUserSkip
    }

    fun setUser(user: UserPB) {
        this.user = user
    }

    fun setMusicInfo(
        seqId: String,
        trackEntity: TrackEntity? = null,
        trackStatus: Int,
        trackSeekTo: Long = 0L,
        autoplay: Boolean = false
    ) {
        LogUtil.info(
            "SoundCloudSyncParam",
            "setMusicInfo:  trackStatus = $trackStatus  trackEntity = $trackEntity  playListEntity = ${trackEntity?.playlistEntity} PlayList tracks = ${trackEntity?.playlistEntity?.tracks}"
        )

        if (trackEntity != null) {
            soundCloudTitle = trackEntity.title
            val originalPlaylistEntity = trackEntity.playlistEntity
            val playListData = originalPlaylistEntity?.tracks
            // A playlist counts only if it exists and has a non-blank id. For example, a
            // playlistEntity with id "" is stripped from the track JSON and no playlist JSON is
            // written.
            val hasPlayList =
                trackEntity.playlistEntity != null && !trackEntity.playlistEntity?.id.isNullOrBlank()

            // Tracks are dropped from the playlist while serializing, so neither JSON carries the
            // full track list.
            trackEntity.playlistEntity?.tracks = null
            if (!hasPlayList) {
                // 没有播单
                trackEntity.playlistEntity = null
            }

            this.dataJson = JsonUtils.toJson(TrackOnlineBean().apply {
                obj = trackEntity
            })
            if (hasPlayList && trackEntity.playlistEntity != null) {
                this.playListDataJson = JsonUtils.toJson(PlaylistOnlineBean().apply {
                    obj = trackEntity.playlistEntity
                })
            }

            // 这里不置为null了，在seekto 以及 sync 的时候需要携带歌单信息
            originalPlaylistEntity?.tracks = playListData
            // Restoring the original entity and its track list undoes the temporary edits above,
            // leaving the caller's TrackEntity as it came in.
            trackEntity.playlistEntity = originalPlaylistEntity
        }
        // These are set even when trackEntity is null, so a null track still updates status, seek
        // position and autoplay.
        this.seqId = seqId
        this.trackStatus = trackStatus
        this.trackSeekTo = trackSeekTo
        this.autoPlay = autoplay
    }
}
