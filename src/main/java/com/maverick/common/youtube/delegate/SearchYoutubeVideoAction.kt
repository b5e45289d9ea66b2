package com.maverick.common.youtube.delegate

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.proto.LobbyProto

/**
 * Actions a search screen needs to share or queue a YouTube video.
 */
interface SearchYoutubeVideoAction {

    /** The video id of a YouTube watch url; empty for an empty url. */
    fun getVideoIdByUrl(url: String?): String

    /** Fetches the video [videoId] in [scope]; a result without id counts as failure. */
    fun getYoutubeVideoInfo(
        scope: LifecycleCoroutineScope,
        videoId: String,
        onSuccess: (YouTubeVideo) -> Unit,
        onFailure: () -> Unit
    )

    /** Runs the action a button of the web search page asked for ([clickType]). */
    fun jsBackHandle(
        activity: BaseActivity?,
        video: YouTubeVideo,
        clickType: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    )

    fun playYouTubeVideoAction(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onStartPlay: () -> Unit,
        onCancelPlay: () -> Unit
    )

    /** Adds the video to the queue or suggests it, as the room's media mode allows. */
    fun showConfirmDialog(context: Context, ytVideo: YouTubeVideo, onConfirm: () -> Unit)

    fun startRoomToPlayYouTube(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    )

    fun suggestPlayYouTubeVideoAction(video: YouTubeVideo)

    fun inviteFriendsToWatchYouTube(
        activity: BaseActivity,
        video: YouTubeVideo,
        onStartPlay: () -> Unit,
        onCancelPlay: () -> Unit
    )

    /**
     * Both callbacks default to no-ops, so callers may ignore the outcome.
     */
    fun addToMediaList(
        media: LobbyProto.MediaItemPB,
        onAdded: (LobbyProto.MediaItemPB) -> Unit = {},
        onFailed: (ApiResult.Failure) -> Unit = {}
    )
}
