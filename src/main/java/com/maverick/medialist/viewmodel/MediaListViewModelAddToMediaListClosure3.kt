/*
 * Sends one media item to the repository's add call inside a coroutine and keeps ClickTracker's
 * shared track maps in step with it. For a track item (media type 2) that has data JSON, the track
 * goes into fetchedTracks before the request. On success it is moved from fetchedTracks into
 * roomAddedTracks, and then onSuccess gets the item the server returned.
 * SoundCloudUtil.isSigningIn is read once and cleared, so it turns on autoplay for this one item
 * only. A Failure result goes straight to onFailed.
 */
package com.maverick.medialist.viewmodel

import android.text.TextUtils
import app.clicktrack.ClickTracker
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.component.ApiResult
import com.maverick.base.entity.TrackOnlineBean
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.common.soundcloud.SoundCloudUtil
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class MediaListViewModelAddToMediaListClosure3(
    private val item: LobbyProto.MediaItemPB,
    private val viewModel: MediaListViewModel,
    private val onSuccess: (data: LobbyProto.MediaItemPB) -> Unit,
    private val onFailed: (result: ApiResult.Failure) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This local copy shadows the property so that the autoplay rebuild can replace it, and
        // the request and later checks use the rebuilt item.
        var item = item
        // Tracks (media type 2) are remembered as "adding" until the server confirms them
        if (item.getMediaType() == 2) {
            val info: LobbyProto.TrackPB = item.getTrack()
            if (!TextUtils.isEmpty(info.getDataJson())) {
                // The data JSON has two shapes: one wrapped under an "obj" key (TrackOnlineBean)
                // and one bare TrackEntity. Both give the same id key. Malformed JSON throws
                // before any request is sent.
                if (JSONObject(info.getDataJson()).has("obj")) {
                    val startItem: TrackOnlineBean
                    startItem = JsonUtils.fromJson(
                        info.getDataJson(),
                        TrackOnlineBean::class.java
                    )
                    ClickTracker.fetchedTracks[startItem.getObj().id] = startItem.getObj()
                    LogUtil.info(
                        ClickTracker.TAG,
                        "updateRoomAddingTrackDict()---   trackId = " + startItem.getObj().id
                    )
                } else {
                    val track: TrackEntity
                    track = JsonUtils.fromJson(
                        info.getDataJson(),
                        TrackEntity::class.java
                    )
                    ClickTracker.fetchedTracks[track.id] = track
                    LogUtil.info(
                        ClickTracker.TAG,
                        "updateRoomAddingTrackDict()---   trackId = " + track.id
                    )
                }
            }
        }
        // This is a read-and-clear step. If isSigningIn is true, autoPlay becomes true and the
        // flag becomes false, so the next add call sees false and does not autoplay.
        val autoPlay = SoundCloudUtil.isSigningIn
        SoundCloudUtil.isSigningIn = false
        if (autoPlay) {
            // Protobuf messages are immutable, so a copy is built with autoplay set.
            item = LobbyProto.MediaItemPB.newBuilder(item).setAutoplay(autoPlay).build()
        }
        LogUtil.info(MediaListViewModel::class.java.simpleName, "addToMediaList()---   autoPlay = $autoPlay")
        // The item is serialized to JSON text, with autoplay included if it was set, before it
        // goes to the repository.
        when (val res = viewModel.repository.addToMediaList(JsonFormat().printToString(item))) {
            is ApiResult.Success -> {
                if (item.getMediaType() == 2) {
                    val info: LobbyProto.TrackPB = item.getTrack()
                    if (!TextUtils.isEmpty(info.getDataJson())) {
                        val track: TrackEntity
                        // The same two JSON shapes are parsed again from the item, not reused from
                        // before the request.
                        if (JSONObject(info.getDataJson()).has("obj")) {
                            val startItem: TrackOnlineBean
                            startItem = JsonUtils.fromJson(
                                info.getDataJson(),
                                TrackOnlineBean::class.java
                            )
                            track = startItem.getObj()
                        } else {
                            track = JsonUtils.fromJson(
                                info.getDataJson(),
                                TrackEntity::class.java
                            )
                        }
                        val trackId = track.id
                        // A null id skips the removal, and runCatching swallows any exception here
                        // so that the roomAddedTracks update below still runs.
                        runCatching {
                            if (trackId != null && ClickTracker.fetchedTracks[trackId] != null) {
                                ClickTracker.fetchedTracks.remove(trackId)
                                LogUtil.info(
                                    ClickTracker.TAG,
                                    "removeRoomAddingTrack()---   22 trackId = $trackId"
                                )
                            }
                        }
                        // The track is recorded as added whether or not it was in fetchedTracks.
                        ClickTracker.roomAddedTracks[track.id] = track
                        LogUtil.info(
                            ClickTracker.TAG,
                            "updateRoomAddedTrackDict()---   trackId = " + track.id
                        )
                    }
                }

                // The callback receives the server's item, not the local one.
                onSuccess(res.data)
            }
            is ApiResult.Failure -> onFailed(res)
        }
    }
}
