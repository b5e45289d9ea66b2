/*
 * Handles YouTube videos picked from search results. It pulls a video id out of a URL, fetches
 * video info, and carries out the play, start-room, suggest or add-to-queue, and invite actions,
 * most of them alongside an analytics report. jsBackHandle is the dispatcher: it maps a click type
 * string onto one of the action methods inside the activity's lifecycle scope and maps their
 * outcomes onto its own callbacks. The play, start-room and invite actions first check the video
 * id, and when it is empty they call their failure or cancel callback instead of acting.
 * showConfirmDialog uses the resolved YouTube media mode to decide whether to add straight to the
 * media list through addToMediaList or to ask in a dialog.
 */
package com.maverick.common.youtube.delegate

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.mapper.TrackMapper
import media.MediaTypeResolver
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.RoomPlayMediaInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.event.SuggestPlayYouTubeVideoEvent
import com.maverick.base.modules.InviteModule
import com.maverick.base.modules.MediaListModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.common.room.suggest.VideoHandleConfirmDialog
import com.maverick.common.utils.manager.youtube.SearchYoutubeManager
import com.maverick.common.utils.step.ScreenMetrics
import com.maverick.common.youtube.YouTubeUtil
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchYoutubeVideoDelegate : SearchYoutubeVideoAction {
    /**
     * Log tag shared by every LogUtil call in this class.
     */
    val TAG = SearchYoutubeVideoDelegate::class.java.simpleName


    override fun getVideoIdByUrl(url: String?): String {
        val videoId = when {
            !TextUtils.isEmpty(url) -> {
                Uri.parse(url).takeIf { it.isHierarchical }?.getQueryParameter("v")?.trim()
                    ?: url!!.replace("https://m.youtube.com/watch?v=", "").trim()
            }
            else -> ""
        }

        LogUtil.info(TAG, "getVideoIdByUrl()---   url = $url  && videoId = $videoId")
        return videoId
    }


    override fun getYoutubeVideoInfo(
        scope: LifecycleCoroutineScope,
        videoId: String,
        onSuccess: (YouTubeVideo) -> Unit,
        onFailure: () -> Unit
    ) {
        // Runs on the main dispatcher within the given scope, so the callbacks run on the main
        // thread and stop with the scope. The fetched video counts as missing when its id is
        // empty, and then onFailure runs instead of onSuccess.
        scope.launch (Dispatchers.Main) {
            val youTubeVideo = SearchYoutubeManager.getVideoInfoByVideoId(videoId, true)
            if (TextUtils.isEmpty(youTubeVideo.id)) {
                LogUtil.info(TAG, "getThisVideoAndPlay()---   videoId null quota maybe less")
                onFailure()
            } else {
                onSuccess(youTubeVideo)
            }
        }
    }


    override fun jsBackHandle(
        activity: BaseActivity?,
        video: YouTubeVideo,
        clickType: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        LogUtil.info(TAG, "jsBackHandle()---   clickType = $clickType")
        // With a null activity nothing runs and neither callback fires. An unrecognized clickType
        // also completes silently. Failures of the chosen action are passed on to onFailure.
        activity?.lifecycleScope?.launch {
            when (clickType) {
                //  网页内搜索搜索结果页面的【Start Room To Play Video】点击
                "START_ROOM_TO_PLAY_VIDEO" -> {
                    // The cancel and failure paths are passed on to onFailure.
                    startRoomToPlayYouTube(activity, video, { onSuccess() },{ onFailure() })
                }
                //  网页内搜索结果页面的【Play Video】点击
                "PLAY_VIDEO" -> {
                    playYouTubeVideoAction(activity, video, { onSuccess() },{ onFailure() })
                }
                //  网页内搜索结果页面的【Suggest or Add To Queue】点击
                "SUGGEST_OR_ADD_TO_QUEUE" -> {
                    // This path has no failure callback. onConfirm is called at once in mode 2 and
                    // is handed to the dialog's confirm handler in mode 3; any other mode fires
                    // neither callback.
                    showConfirmDialog(activity, video) {
                        onSuccess()
                    }
                }
                //  网页内搜索结果页面的【Invite friends to watch】点击
                "INVITE_FRIENDS_TO_WATCH_YOUTUBE" -> {
                    // Only onFailure is forwarded here; the success callback given to the invite
                    // method is empty, so onSuccess does not fire on this path.
                    inviteFriendsToWatchYouTube(activity, video, {}, { onFailure() })
                }
            }
        }
    }

    override fun playYouTubeVideoAction(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onStartPlay: () -> Unit,
        onCancelPlay: () -> Unit
    ) {
        LogUtil.info(TAG, "selectPlayYouTubeVideoAction()---   come in ")
        // An empty id cancels before YouTubeUtil is reached. Otherwise the play report is sent
        // just before the caller's onStartPlay, and only when YouTubeUtil signals a start.
        if (TextUtils.isEmpty(youTubeVideo.id)) {
            LogUtil.info(TAG, "selectPlayYouTubeVideoAction()---   youTubeVideo.id isEmpty")
            onCancelPlay()
        } else {
            YouTubeUtil.playYouTube(context, youTubeVideo,
                onStartPlay = {
                    RoomAmp.reportPlayYoutube(youTubeVideo, "")
                    onStartPlay()
                },
                onCancelPlay = {
                    onCancelPlay()
                }
            )
        }
    }


     override fun showConfirmDialog(context: Context, ytVideo: YouTubeVideo, onConfirm: () -> Unit) {
        // 2: add straight to the media list, 3: confirm a suggestion in a dialog
        when (MediaTypeResolver.resolveMode(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)) {
            2 -> {
                // onConfirm follows right after the add request is sent, without waiting for the
                // media list service to answer. The report's fourth field is "No".
                addToMediaList(TrackMapper.buildYouTubeMediaItem(ytVideo, true), {})
                RoomAmp.reportAddToQueue(
                    RoomPlayMediaInfo(
                        "YouTube",
                        ytVideo.title,
                        ytVideo.id,
                        "No"
                    )
                )
                onConfirm()
            }
            3 -> {
                // The dialog is shown first, then its window is set to the full display width and
                // to the height from ScreenMetrics, and only after that is the video attached.
                val dialog = VideoHandleConfirmDialog(context)
                dialog.show()
                val window = dialog.window
                window?.attributes = window?.attributes?.apply {
                    width = AppContext.context.resources.displayMetrics.widthPixels
                    height = ScreenMetrics.getDisplayMetrics().heightPixels
                }
                dialog.youTubeVideo = ytVideo
                // The mode is resolved a second time to pick the title text: 2 gives the
                // add-to-queue title and 3 gives the suggestion prompt, while both use the common
                // confirm label.
                when (MediaTypeResolver.resolveMode(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)) {
                    2 -> {
                        dialog.findViewById<TextView>(R.id.textTitle)
                            .setText(R.string.room_add_youtube_popup_title)
                        dialog.findViewById<TextView>(R.id.viewConfirm).setText(R.string.common_confirm)
                    }
                    3 -> {
                        dialog.findViewById<TextView>(R.id.textTitle).setText(R.string.room_youtube_suggest_video_prompt)
                        dialog.findViewById<TextView>(R.id.viewConfirm).setText(R.string.common_confirm)
                    }
                }

                // Cancelling does nothing for the caller; onConfirm reaches the caller only
                // through the object set as the dialog's confirm handler.
                dialog.onCancel = {}
                dialog.onConfirm = SearchYoutubeVideoDelegateShowConfirmDialogClosure1x2(onConfirm)
            }
        }
    }

     override fun startRoomToPlayYouTube(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        LogUtil.info(TAG, "startRoomToPlayYouTube()---   come in ")
        // onSuccess fires as soon as YouTubeUtil.startRoomToPlayYouTube returns, not on any later
        // signal from the room.
        if (TextUtils.isEmpty(youTubeVideo.id)) {
            LogUtil.info(TAG, "startRoomToPlayYouTube()---   youTubeVideo.id isEmpty")
            onFailure()
        } else {
            YouTubeUtil.startRoomToPlayYouTube(context, youTubeVideo)
            onSuccess()
        }
    }

     override fun suggestPlayYouTubeVideoAction(video: YouTubeVideo) {
        LogUtil.info(TAG, "suggestPlayYouTubeVideoAction()---   come in ")
        // The event is posted before reporting. The report's second field takes the video title.
        RxBus.getInstance().subject.onNext(SuggestPlayYouTubeVideoEvent(video))
        RoomAmp.reportSuggestContent(
            RoomPlayMediaInfo(
                "YouTube",
                video.title,
                video.id
            )
        )
    }

    /**
     * 邀请朋友一起看youtube视频
     */
    override fun inviteFriendsToWatchYouTube(
        activity: BaseActivity,
        youTubeVideo: YouTubeVideo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        LogUtil.info(TAG, "inviteFriendsToWatchYouTube()---   come in ")
        if (TextUtils.isEmpty(youTubeVideo.id)) {
            LogUtil.info(TAG, "inviteFriendsToWatchYouTube()---   youTubeVideo.id isEmpty")
            onFailure()
        } else {
            InviteModule.service.showWatchYouTubeInviteFragment(activity, youTubeVideo)
        }
        // The invite report is sent on both branches, including when the id is empty and onFailure
        // has run; this method does not call onSuccess.
        ShareAmp.reportInviteToWatchParty("youtube")
    }


    override fun addToMediaList(
        item: LobbyProto.MediaItemPB,
        onSuccess: ((LobbyProto.MediaItemPB) -> Unit),
        onFailed: ((ApiResult.Failure) -> Unit)
    ) {
        // Failures are shown as a toast and passed to the caller's onFailed.
        MediaListModule.service.addToMediaList(pb = item, onSuccess = {
            onSuccess(it)
        }, onError = {
            ToastUtils.showFailure(it)
            onFailed(it)
        })
    }
}
