/*
 * Converts SoundCloud track and playlist entities, their stored data forms and YouTube video
 * models into each other, and into lobby protobuf media items and recently-played records. A track
 * media item first sends its entity through trackToTrackData and then trackDataToTrackEntity, and
 * only then serializes it to JSON inside a TrackOnlineBean. A YouTube item serializes the video as
 * it is. Recently-played records get an id prefix, a type code of 1 for a track or 2 for a
 * playlist, and the current time in milliseconds. parseYouTubeVideo tells the search-result JSON
 * shape from the plain video shape by whether a top-level "snippet" key is present.
 */
package app.mapper

import android.text.TextUtils.isEmpty

import com.google.gson.Gson
import com.maverick.base.database.entity.RecentlyPlayMusic
import com.maverick.base.database.entity.User
import com.maverick.base.entity.TrackOnlineBean
import com.maverick.base.entity.soundcloud.SoundCloudPlayListData
import com.maverick.base.entity.soundcloud.SoundCloudTrackData
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.entity.youtube.YtSearchVideo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.MiniUserEntity
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.UserManager
import com.maverick.base.util.LogUtil

import org.json.JSONObject

/**
 * The object has no fields, so every function depends only on its arguments, apart from the
 * current-user lookup and the clock reads.
 */
object TrackMapper {
    /**
     * Builds a media item with mediaType 2 whose track carries the seek position, the status and
     * the entity as JSON. Kotlin evaluates the default user on each call that omits it.
     * UserManager.getCurrentUser() is therefore called even when withUser is false, unless a user
     * is passed.
     */
    fun buildTrackMediaItem(
        entity: TrackEntity,
        withUser: Boolean = false,
        user: User = UserManager.getCurrentUser(),
        seqId: String = "",
        seekTo: Long = 0L,
        trackStatus: Int = 1,
        hiddenInChat: Boolean = false,
        isUserSkip: Boolean = false,
    ): LobbyProto.MediaItemPB {
        val pbItem = LobbyProto.MediaItemPB.newBuilder()

        val trackPBBuilder = LobbyProto.TrackPB.newBuilder()
        trackPBBuilder.trackSeekTo = seekTo
        trackPBBuilder.trackStatus = trackStatus
        val trackOnlineBean = TrackOnlineBean()
        // The round trip reduces the entity before it is serialized. The playlist keeps only its
        // non-empty id and kind, and is dropped when both are empty. The user keeps only username
        // and avatar_url. trackToTrackData starts userName at "", which is not null, so the
        // rebuilt entity always gets a MiniUserEntity, even for a track with no user.
        val localTrackEntity = trackDataToTrackEntity(trackToTrackData(entity), true)
        trackOnlineBean.setObj(localTrackEntity)
        trackPBBuilder.dataJson = JsonUtils.toJson(trackOnlineBean)
        if (withUser) {
            val userPB = LobbyProto.UserPB.newBuilder()
            userPB.uid = user.uid
            userPB.nickname = user.nickname
            // A missing handle becomes "", because protobuf builder setters do not accept null.
            userPB.handle = user.handle ?: ""
            userPB.username = user.username
            pbItem.user = userPB.build()
        }
        pbItem.seqId = seqId
        // Tracks use mediaType 2 and set the track field. buildYouTubeMediaItem uses 1 and sets
        // the video field instead, so the type code and the filled field must match.
        pbItem.mediaType = 2
        pbItem.track = trackPBBuilder.build()
        pbItem.hiddenInChat = hiddenInChat
        pbItem.isUserSkip = isUserSkip
        return pbItem.build()
    }

    /** A media item for [entity], with the current user attached when [withUser] is set. */
    fun toMediaItem(entity: TrackEntity, withUser: Boolean = false): LobbyProto.MediaItemPB =
        buildTrackMediaItem(entity, withUser)

    /**
     * Has the same shape as buildTrackMediaItem. The video id is written both as videoId and
     * inside dataJson, which holds the whole YouTubeVideo as given, with no round trip.
     */
    fun buildYouTubeMediaItem(
        video: YouTubeVideo,
        withUser: Boolean = false,
        user: User = UserManager.getCurrentUser(),
        seqId: String = "",
        seekTo: Long = 0L,
        status: Int = 1,
        hiddenInChat: Boolean = false,
        isUserSkip: Boolean = false,
    ): LobbyProto.MediaItemPB {
        val pbItem = LobbyProto.MediaItemPB.newBuilder()

        val videoPBBuilder = LobbyProto.YouTubeVideoPB.newBuilder()
        videoPBBuilder.videoId = video.id
        videoPBBuilder.dataJson = JsonUtils.toJson(video)
        videoPBBuilder.seekTo = seekTo
        videoPBBuilder.status = status
        if (withUser) {
            val userPB = LobbyProto.UserPB.newBuilder()
            userPB.uid = user.uid
            userPB.nickname = user.nickname
            userPB.handle = user.handle ?: ""
            userPB.username = user.username
            pbItem.user = userPB.build()
        }
        pbItem.seqId = seqId
        pbItem.mediaType = 1
        pbItem.video = videoPBBuilder.build()
        pbItem.hiddenInChat = hiddenInChat
        pbItem.isUserSkip = isUserSkip
        return pbItem.build()
    }

    /**
     * Sets lobbyRecentlyPlay on the caller's entity before converting it, so the flag appears in
     * the stored JSON and stays set on the argument afterwards.
     */
    fun playlistToRecentlyPlay(playlistEntity: PlaylistEntity, currentMiniId: String?): RecentlyPlayMusic {
        playlistEntity.lobbyRecentlyPlay = true
        // A null mini id is stored as an empty room id.
        val roomId: String = currentMiniId ?: ""
        // For example, a playlist with id 123 is stored under "PLAYLIST123", which keeps it apart
        // from track records that use the "TRACK" prefix.
        val id: String = "PLAYLIST" + playlistEntity.id
        val time = System.currentTimeMillis()
        val playlistJson = JsonUtils.toJson(playlistToPlayListData(playlistEntity))
        val playListType: Int = 2
        return RecentlyPlayMusic(id, playListType, roomId, time, playlistJson)
    }


    /**
     * Builds a type-1 record keyed "TRACK" plus the track id, for example "TRACK42". The third
     * field holds the playlist kind, or "" when there is no playlist or its kind is empty.
     */
    fun trackToRecentlyPlay(trackEntity: TrackEntity, playlistEntity: PlaylistEntity?): RecentlyPlayMusic {
        val data = trackToTrackData(trackEntity)
        var kind = ""
        if (playlistEntity != null) {
            // TextUtils.isEmpty is true for both null and "", so kind stays "" in either case. The
            // data field set just below copies the kind unchecked, and may be null.
            if (!isEmpty(playlistEntity.kind))
                kind = playlistEntity.kind
            data.playlistId = playlistEntity.id
            data.playlistKind = playlistEntity.kind
            // The playlist title is added only here; trackToTrackData alone copies just the id and
            // the kind.
            data.playlistTitle = playlistEntity.title
        }
        return RecentlyPlayMusic("TRACK" + trackEntity.id, 1, kind, System.currentTimeMillis(), JsonUtils.toJson(data))
    }

    /**
     * Copies a playlist into its stored form field by field. A null argument throws a
     * NullPointerException at the first access, despite the nullable parameter type.
     */
    fun playlistToPlayListData(p: PlaylistEntity?): SoundCloudPlayListData {
        val playListData = SoundCloudPlayListData()
        playListData.id = p!!.id
        playListData.created_at = p.created_at
        playListData.user_id = p.user_id

        // user_name is set only for a present user with a non-empty username; otherwise it keeps
        // the default of SoundCloudPlayListData.
        if (p.user != null && !isEmpty(p.user.username))
            playListData.user_name = p.user.username

        playListData.duration = p.duration
        playListData.sharing = p.sharing
        playListData.tag_list = p.tag_list
        playListData.permalink = p.permalink
        playListData.track_count = p.track_count
        playListData.streamable = p.streamable
        playListData.downloadable = p.downloadable
        playListData.embeddable_by = p.embeddable_by
        playListData.purchase_url = p.purchase_url
        playListData.type = p.type
        playListData.label_id = p.label_id
        playListData.label_name = p.label_name
        playListData.playlist_type = p.playlist_type
        playListData.ean = p.ean
        playListData.description = p.description
        playListData.genre = p.genre
        playListData.release = p.release
        playListData.purchase_title = p.purchase_title
        playListData.title = p.title
        playListData.release_year = p.release_year
        playListData.release_month = p.release_month
        playListData.release_day = p.release_day
        playListData.license = p.license
        playListData.uri = p.uri
        playListData.permalink_url = p.permalink_url
        // The stored artwork_url comes from playlistCover, not from the entity's artwork_url.
        // playListDataToPlaylist reads it back into artwork_url, so after a round trip the cover
        // value sits in artwork_url.
        playListData.artwork_url = p.playlistCover
        playListData.likes_count = p.likes_count
        playListData.kind = p.kind
        playListData.lobbyRecentlyPlay = p.lobbyRecentlyPlay

        return playListData
    }

    /**
     * Inverse of playlistToPlayListData. The user is rebuilt with only a username, and only when
     * user_name is non-null; an empty string still produces a user.
     */
    fun playListDataToPlaylist(p: SoundCloudPlayListData): PlaylistEntity {
        val playlistEntity = PlaylistEntity()
        playlistEntity.id = p!!.id
        playlistEntity.created_at = p.created_at
        playlistEntity.user_id = p.user_id

        if (p.user_name != null) {
            val mini = MiniUserEntity()
            mini.username = p.user_name
            playlistEntity.user = mini
        }

        playlistEntity.duration = p.duration
        playlistEntity.sharing = p.sharing
        playlistEntity.tag_list = p.tag_list
        playlistEntity.permalink = p.permalink
        playlistEntity.track_count = p.track_count
        playlistEntity.streamable = p.streamable
        playlistEntity.downloadable = p.downloadable
        playlistEntity.embeddable_by = p.embeddable_by
        playlistEntity.purchase_url = p.purchase_url
        playlistEntity.type = p.type
        playlistEntity.label_id = p.label_id
        playlistEntity.label_name = p.label_name
        playlistEntity.playlist_type = p.playlist_type
        playlistEntity.ean = p.ean
        playlistEntity.description = p.description
        playlistEntity.genre = p.genre
        playlistEntity.release = p.release
        playlistEntity.purchase_title = p.purchase_title
        playlistEntity.title = p.title
        playlistEntity.release_year = p.release_year
        playlistEntity.release_month = p.release_month
        playlistEntity.release_day = p.release_day
        playlistEntity.license = p.license
        playlistEntity.uri = p.uri
        playlistEntity.permalink_url = p.permalink_url
        playlistEntity.artwork_url = p.artwork_url
        playlistEntity.likes_count = p.likes_count
        playlistEntity.kind = p.kind
        playlistEntity.lobbyRecentlyPlay = p.lobbyRecentlyPlay

        return playlistEntity
    }

    /**
     * Rebuilds a track entity from its stored form. A MiniUserEntity is attached when either the
     * name or the avatar is non-null, and each of the two is copied only when non-null. The
     * playlist fields are read only when hasPlaylistOnly is true; otherwise they are ignored.
     */
    fun trackDataToTrackEntity(p: SoundCloudTrackData, hasPlaylistOnly: Boolean): TrackEntity {
        val trackEntity = TrackEntity()
        trackEntity.id = p.id
        trackEntity.created_at = p.created_at
        trackEntity.user_id = p.user_id

        if (p.userName != null || p.userAvatarUrl != null) {
            val miniUser = MiniUserEntity()
            if (p.userName != null) {
                miniUser.username = p.userName
            }
            if (p.userAvatarUrl != null) {
                miniUser.avatar_url = p.userAvatarUrl
            }
            trackEntity.user = miniUser
        }

        trackEntity.title = p.title
        trackEntity.permalink = p.permalink
        trackEntity.permalink_url = p.permalink_url
        trackEntity.uri = p.uri
        trackEntity.sharing = p.sharing
        trackEntity.embeddable_by = p.embeddable_by
        trackEntity.purchase_url = p.purchase_url
        trackEntity.artwork_url = p.artwork_url
        trackEntity.description = p.description
        trackEntity.duration = p.duration
        trackEntity.genre = p.genre
        trackEntity.tag_list = p.tag_list
        trackEntity.label_id = p.label_id
        trackEntity.label_name = p.label_name
        trackEntity.release = p.release
        trackEntity.release_day = p.release_day
        trackEntity.release_month = p.release_month
        trackEntity.release_year = p.release_year
        trackEntity.streamable = p.streamable
        trackEntity.downloadable = p.downloadable
        trackEntity.state = p.state
        trackEntity.license = p.license
        trackEntity.track_type = p.track_type
        trackEntity.waveform_url = p.waveform_url
        trackEntity.download_url = p.download_url
        trackEntity.stream_url = p.stream_url
        trackEntity.video_url = p.video_url
        trackEntity.bpm = p.bpm
        trackEntity.isrc = p.isrc
        trackEntity.key_signature = p.key_signature
        trackEntity.comment_count = p.comment_count
        trackEntity.download_count = p.download_count
        trackEntity.playback_count = p.playback_count
        trackEntity.favoritings_count = p.favoritings_count
        trackEntity.original_format = p.original_format
        trackEntity.original_content_size = p.original_content_size
        trackEntity.asset_data = p.asset_data
        trackEntity.artwork_data = p.artwork_data
        trackEntity.user_favorite = p.user_favorite

        trackEntity.kind = p.kind

        trackEntity.access = p.access

        // A playlist is attached only when an id or a kind is present
        if (hasPlaylistOnly) {
            var hasPlaylist = false
            val p1 = PlaylistEntity()
            if (!isEmpty(p.playlistId)) {
                p1.id = p.playlistId
                hasPlaylist = true
            }

            if (!isEmpty(p.playlistKind)) {
                p1.kind = p.playlistKind
                hasPlaylist = true
            }

            // A title alone does not count. For example, an empty id, an empty kind and the title
            // "Mix" attach no playlist, and the title is lost.
            if (!isEmpty(p.playlistTitle)) {
                p1.title = p.playlistTitle
            }

            if (hasPlaylist) {
                trackEntity.playlistEntity = p1
                LogUtil.info("EntityParseUtil", "soundCloudTrackDataToTrackEntity()---  has playlist")
            }
        }

        return trackEntity
    }

    /**
     * Flattens a track entity into its stored form, including the playlist id and kind but not the
     * playlist title.
     */
    fun trackToTrackData(p: TrackEntity): SoundCloudTrackData {
        val trackData = SoundCloudTrackData()
        trackData.id = p.id
        trackData.created_at = p.created_at
        trackData.user_id = p.user_id
        trackData.userName = ""

        // When there is no user, or the username is null, userName stays "".
        if (p.user != null && p.user.username != null) {
            trackData.userName = p.user.username
        }

        trackData.userAvatarUrl = ""
        // This replaces the "" just set, so userAvatarUrl ends as the user's avatar_url, or null
        // when there is no user.
        trackData.userAvatarUrl = p.user?.avatar_url

        trackData.title = p.title
        trackData.permalink = p.permalink
        trackData.permalink_url = p.permalink_url
        trackData.uri = p.uri
        trackData.sharing = p.sharing
        trackData.embeddable_by = p.embeddable_by
        trackData.purchase_url = p.purchase_url
        trackData.artwork_url = p.artwork_url
        trackData.description = p.description
        trackData.duration = p.duration
        trackData.genre = p.genre
        trackData.tag_list = p.tag_list
        trackData.label_id = p.label_id
        trackData.label_name = p.label_name
        trackData.release = p.release
        trackData.release_day = p.release_day
        trackData.release_month = p.release_month
        trackData.release_year = p.release_year
        trackData.streamable = p.streamable
        trackData.downloadable = p.downloadable
        trackData.state = p.state
        trackData.license = p.license
        trackData.track_type = p.track_type
        trackData.waveform_url = p.waveform_url
        trackData.download_url = p.download_url
        trackData.stream_url = p.stream_url
        trackData.video_url = p.video_url
        trackData.bpm = p.bpm
        trackData.isrc = p.isrc
        trackData.key_signature = p.key_signature
        trackData.comment_count = p.comment_count
        trackData.download_count = p.download_count
        trackData.playback_count = p.playback_count
        trackData.favoritings_count = p.favoritings_count
        trackData.original_format = p.original_format
        trackData.original_content_size = p.original_content_size
        trackData.asset_data = p.asset_data
        trackData.artwork_data = p.artwork_data
        trackData.user_favorite = p.user_favorite

        trackData.kind = p.kind
        trackData.access = p.access

        // Only non-empty id and kind are copied; empty values leave the data's own defaults in
        // place.
        if (p.playlistEntity != null) {
            val playlistId = p.playlistEntity.id
            if (!isEmpty(playlistId)) {
                trackData.playlistId = playlistId
            }

            val playlistKind = p.playlistEntity.kind
            if (!isEmpty(playlistKind)) {
                trackData.playlistKind = playlistKind
            }
        }

        return trackData
    }

    /**
     * Flattens a search result into a YouTubeVideo. Missing nested parts give "" for strings and 0
     * for the rekognition code.
     */
    fun searchVideoToYouTubeVideo(searchVideo: YtSearchVideo): YouTubeVideo {
        val video = YouTubeVideo()

        video.id = searchVideo.id
        video.kind = searchVideo.kind
        video.etag = searchVideo.etag

        // When a snippet is present, this value is overwritten by the snippet's
        // liveBroadcastContent, even if that one is null. Only a missing snippet keeps the
        // top-level value.
        video.liveBroadcastContent = searchVideo.liveBroadcastContent

        if (searchVideo.snippet != null) {
            val snippet = searchVideo.snippet!!
            video.title = snippet.title
            video.channelId = snippet.channelId
            video.channelTitle = snippet.channelTitle
            video.description = snippet.description
            video.publishedAt = snippet.publishedAt
            video.liveBroadcastContent = snippet.liveBroadcastContent
        }

        val thumbMedium = searchVideo.snippet?.thumbnails?.medium?.url ?: ""
        video.mediumThumbUrl = thumbMedium
        val thumbHigh = searchVideo.snippet?.thumbnails?.high?.url ?: ""
        video.highThumbUrl = thumbHigh

        video.duration = searchVideo.contentDetails?.duration ?: ""

        video.rekognitionInfoCode = searchVideo.rekognition?.code ?: 0
        video.rekognitionInfoImage = searchVideo.rekognition?.image ?: ""

        return video
    }


    /**
     * Any failure, such as input that is not a JSON object or that Gson cannot map, is caught by
     * runCatching and returns null. The string is parsed twice: once by JSONObject to detect the
     * shape, then by Gson.
     */
    fun parseYouTubeVideo(youtubeVideoJson: String): YouTubeVideo? {
        return kotlin
                .runCatching {
                    // A top-level "snippet" key marks the search-result shape, which is mapped
                    // through searchVideoToYouTubeVideo. Any other object is read directly as a
                    // YouTubeVideo, as stored by buildYouTubeMediaItem.
                    val youTubeVideo = if (JSONObject(youtubeVideoJson).has("snippet")) {
                        val searchVideo = Gson().fromJson(youtubeVideoJson, YtSearchVideo::class.java)
                        searchVideoToYouTubeVideo(searchVideo)
                    } else {
                        Gson().fromJson(youtubeVideoJson, YouTubeVideo::class.java)
                    }
                    youTubeVideo
                }.getOrNull()
    }

}
