/*
 * Extension functions that move a YouTubePlayerUiController to the next or previous item of the
 * room's YouTube media list. Both ask MediaListModule for the neighbouring item and convert a
 * YouTubeItem's video into a media item. That item is posted on RxBus first as RoomMediaSyncLocal
 * and then as NextMediaItemRequested or PrevMediaItemRequested. When a request fails or finds no
 * item, the request event is posted with null. For the next item, an empty list triggers a single
 * fallback: the next search result is added to the list and the request is repeated with isRetried
 * set.
 */
package com.maverick.youtube.ext

import app.event.RoomMediaSyncLocal
import com.maverick.base.http.NetworkUtil
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.medialist.NextMediaItemRequested
import com.maverick.base.modules.medialist.PrevMediaItemRequested
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.manager.youtube.SearchYoutubeManager
import com.maverick.youtube.controller.YouTubePlayerUiController
import toast.ToastUtils

/**
 * A request is made only while the view model reports playing and has a current video.
 * resetPlayerUi at the end runs in every case, including when no request was made.
 */
fun YouTubePlayerUiController.onRequestNextYouTubeItem(
    isRetried: Boolean,
    isUserSkip: Boolean
) {
    if (playerViewModel.isPlaying) {
        playerViewModel.getCurrentVideo()?.let { currentVideo ->
            MediaListModule.getService().getNextMediaItem(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE, true,
                {
                    // A non-null result that is not a YouTubeItem, or one with a null video, posts
                    // no event at all.
                    if (null != it) {
                        val youTubeItem = if (it is YouTubeItem) {
                            it
                        } else {
                            null
                        }
                        youTubeItem?.let { item ->
                            item.video?.let { video ->
                                val toMediaItem =
                                    video.videoToMediaItem(item.seqId, false, false, isUserSkip)
                                RxBus.getInstance().post(RoomMediaSyncLocal(toMediaItem))
                                RxBus.getInstance().post(NextMediaItemRequested(toMediaItem))
                            }
                        }

                    } else {
                        // Trace: with an empty list, the first call adds a search result and its
                        // success callback calls this function again with isRetried = true. If the
                        // list is still empty on that second pass, null is posted instead of
                        // looping.
                        if (!isRetried) {
                            // no next item in the media list: add the next search result and ask again once
                            var nextVideo = SearchYoutubeManager.getNextPlayYouTubeVideo(currentVideo)
                            // If the search manager has no next video either, null is posted
                            // on this path.
                            if (null != nextVideo) {
                                val toMediaItem =
                                    nextVideo.videoToMediaItem(null, false, false, isUserSkip)
                                // On success the request is repeated once. On failure null is
                                // posted so listeners are not left waiting.
                                MediaListModule.getService()
                                    .addToMediaList(toMediaItem,
                                        {
                                            LogUtil.debugWithTag(
                                                "onVideoPlaybackEnded",
                                                "getNextPlayYouTubeVideo addToMediaList success"
                                            )
                                            this.onRequestNextYouTubeItem(
                                                isRetried = true,
                                                isUserSkip = isUserSkip
                                            )
                                        }, { failure ->
                                            LogUtil.debugWithTag(
                                                "onVideoPlaybackEnded",
                                                "getNextPlayYouTubeVideo addToMediaList failed $failure"
                                            )
                                            RxBus.getInstance().post(NextMediaItemRequested(null))
                                        })
                            } else {
                                RxBus.getInstance().post(NextMediaItemRequested(null))
                            }
                        } else {
                            LogUtil.debugWithTag(
                                "onVideoPlaybackEnded",
                                "getNextMediaItem failed during" + " retrying"
                            )
                            RxBus.getInstance().post(NextMediaItemRequested(null))
                        }
                    }
                },
                {
                    // Failure callback of getNextMediaItem. A toast is shown only when the device
                    // has no network and a context exists, and null is posted either way.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        context?.let { ctx ->
                            ToastUtils.show(ctx, ctx.getString(com.maverick.lobby.R.string.Error_NetworkUnvailable))
                        }
                    }
                    RxBus.getInstance().post(NextMediaItemRequested(null))
                }
            )
        }

    }
    resetPlayerUi()
}

/**
 * Unlike the next-item path, this does not require the view model to be playing, only a current
 * video. It passes true where onRequestNextYouTubeItem passes isUserSkip.
 */
fun YouTubePlayerUiController.onRequestPrevYouTubeItem() {
    playerViewModel.getCurrentVideo()?.let { video ->
        MediaListModule.getService().getPrevMediaItem(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE, true,
            {
                // The UI is reset only when a previous item exists, so a missing item leaves the
                // player as it is.
                if (null != it) {
                    resetPlayerUi()
                    val youTubeItem = if (it is YouTubeItem) {
                        it
                    } else {
                        null
                    }
                    youTubeItem?.let { item ->
                        item.video?.let { video ->
                            val toMediaItem = video.videoToMediaItem(item.seqId, false, false, true)
                            RxBus.getInstance().post(RoomMediaSyncLocal(toMediaItem))
                            RxBus.getInstance().post(PrevMediaItemRequested(toMediaItem))
                        }
                    }
                } else {
                    RxBus.getInstance().post(PrevMediaItemRequested(null))
                }
            },
            {
                if (!NetworkUtil.isNetworkAvailable()) {
                    context?.let { ctx ->
                        ToastUtils.show(ctx, ctx.getString(com.maverick.lobby.R.string.Error_NetworkUnvailable))
                    }
                }
                RxBus.getInstance().post(PrevMediaItemRequested(null))
            }
        )
    }
}
