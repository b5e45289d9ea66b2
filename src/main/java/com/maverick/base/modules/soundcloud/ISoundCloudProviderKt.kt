/*
 * Converts the JSON carried in lobby protobuf messages into SoundCloud track and playlist
 * entities, and posts a selected lobby media item on RxBus. All four parsers follow one rule: if
 * the top-level JSON object has an obj key, the text is read as an online wrapper bean and its obj
 * is returned; otherwise it is read directly as the entity. Only the track parsers catch errors.
 * JvmName fixes the Java class name of these functions.
 */
@file:JvmName("ISoundCloudProviderKt")

package com.maverick.base.modules.soundcloud

import com.maverick.base.entity.PlaylistOnlineBean
import com.maverick.base.entity.SoundCloudMusicData
import com.maverick.base.entity.TrackOnlineBean
import com.maverick.base.event.SelectPlaySoundCloudMusicEvent
import com.maverick.base.event.SoundCloudPlaybackExtraInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.JsonUtils

import org.json.JSONObject

import app.mapper.TrackMapper

// 解析失败时返回 null
fun dataJsonToTrackEntity(dataJson: String): TrackEntity? {
    // For example, {"obj":{...}} goes through TrackOnlineBean, while a bare track object is read
    // as TrackEntity. Malformed text gives null.
    return runCatching {
        if (JSONObject(dataJson).has("obj")) {
            JsonUtils.fromJson(dataJson, TrackOnlineBean::class.java).obj
        } else {
            JsonUtils.fromJson(dataJson, TrackEntity::class.java)
        }
    }.getOrNull()
}

/**
 * runCatching swallows any failure in parsing or posting, so bad track JSON posts no event at all.
 * The playlist is null when its dataJson is blank.
 */
fun LobbyProto.MediaItemPB.selectSoundCloudMusic(autoPlay: Boolean = true,isFromLobby:Boolean =false) {
    runCatching {
        track.let {
            val json = it.trackPBToTrackEntity()
            val playList = it.playlist.toPlayListEntity()
            RxBus.getInstance().subject.onNext(
                SelectPlaySoundCloudMusicEvent(
                    SoundCloudMusicData(
                        this,
                        json,
                        playList

                    ), SoundCloudPlaybackExtraInfo(
                        it.trackStatus,
                        it.trackSeekTo,
                        autoPlay
                    )
                )
            )
        }
    }
}

fun LobbyProto.TrackPB.trackPBToTrackEntity(): TrackEntity {
    val dataJson = dataJson
    // getOrNull()!! turns any parse failure into a NullPointerException, so callers must catch it
    // themselves.
    return runCatching {
        if (JSONObject(dataJson).has("obj")) {
            JsonUtils.fromJson(dataJson, TrackOnlineBean::class.java).obj
        } else {
            JsonUtils.fromJson(dataJson, TrackEntity::class.java)
        }
    }.getOrNull()!!
}

fun LobbyProto.TrackPB.trackPBToPlayListEntity(): PlaylistEntity {
    // This has no error handling, so malformed JSON throws a JSONException.
    return if (JSONObject(dataJson).has("obj")) {
        JsonUtils.fromJson(dataJson, PlaylistOnlineBean::class.java).obj
    } else {
        JsonUtils.fromJson(dataJson, PlaylistEntity::class.java)
    }
}

fun LobbyProto.PlaylistPB.toPlayListEntity(): PlaylistEntity? {
    // A blank or null dataJson gives null, but malformed non-blank JSON still throws.
    return if (dataJson.isNullOrBlank()) {
        null
    } else {
        if (JSONObject(dataJson).has("obj")) {
            JsonUtils.fromJson(dataJson, PlaylistOnlineBean::class.java).obj
        } else {
            JsonUtils.fromJson(dataJson, PlaylistEntity::class.java)
        }
    }
}

/**
 * The track as a media item of the current user, with the given seqId (empty by default).
 */
fun TrackEntity.toMediaItem(
    seqId: String = "",
) = TrackMapper.buildTrackMediaItem(
    this,
    seqId = seqId
)
