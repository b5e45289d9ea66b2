/*
 * Shows a bottom sheet for one suggested YouTube video with its thumbnail, title and duration,
 * plus action rows chosen by the value MediaTypeResolver returns for the YouTube media type. The
 * video and the suggesting user are set by newInstance and read later by the row listeners, which
 * are all built with a 500 ms throttle and call back into this fragment. YouTube operations such
 * as queueing and playback are forwarded unchanged to a SearchYoutubeVideoDelegate owned by the
 * fragment, and the listeners reach them through it. Turning the device to landscape dismisses the
 * sheet.
 */
package com.maverick.common.room.suggest

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.RoundImageView
import com.maverick.base.widget.ShapeView
import com.maverick.chat.viewholder.TextResourceBinder
import com.maverick.common.youtube.delegate.SearchYoutubeVideoAction
import com.maverick.common.youtube.delegate.SearchYoutubeVideoDelegate
import com.maverick.lobby.R
import media.MediaTypeResolver

class SuggestVideoDialogFragment : BottomSheetDialogFragment(), SearchYoutubeVideoAction {

    companion object {

        /**
         * Assigns both values straight to fields, and either may be null. A null video leaves the
         * title text null, and the play and add listeners then skip their video work.
         */
        fun newInstance(text: YouTubeVideo?, creator: User?): SuggestVideoDialogFragment {
            val fragment = SuggestVideoDialogFragment()
            fragment.video = text
            fragment.user = creator
            return fragment
        }
    }

    /**
     * Created per fragment. Every SearchYoutubeVideoAction override below forwards to it, and
     * PlayVideoClickListener calls it directly.
     */
    val delegate = SearchYoutubeVideoDelegate()
    /**
     * Read when the view is built and again at tap time by the row listeners, so a change after
     * newInstance is seen by the next tap.
     */
    var video: YouTubeVideo? = null
    var user: User? = null

    /**
     * Only a switch to landscape acts here; any other orientation leaves the sheet showing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //横屏时关闭，不然盖在全屏播放上面
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.info("SuggestVideoDialogFragment", "onConfigurationChanged:  横屏状态删除 不然盖在全屏播放上面")
            activity?.supportFragmentManager?.findFragmentByTag("SuggestVideoDialogFragment")
            dismiss()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_suggest_video_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, when the dialog exists, so the bottom-sheet container behind the
        // inflated layout draws a transparent background.
        dialog?.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Results 0 and 1 show play and cancel, 2 shows add-to-up-next and cancel, and 3 shows
        // only cancel relabelled as done. Any other value leaves the layout's default visibility
        // and texts.
        when (MediaTypeResolver.resolve(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)) {
            0,
            1 -> {
                view?.findViewById<TextView>(R.id.suggestVideoTitleTv)?.let {
                    TextResourceBinder.setTextFromResource(R.string.room_play_youtube_prompt, it)
                }
                view.findViewById<View>(R.id.viewAddToUpNext).setVisible(false)
                view.findViewById<View>(R.id.viewPlayVideo).setVisible(true)
                //取消
                view.findViewById<View>(R.id.viewCancel).setVisible(true)
            }
            2 -> {
                view?.findViewById<TextView>(R.id.suggestVideoTitleTv)?.let {
                    TextResourceBinder.setTextFromResource(R.string.room_add_youtube_popup_title, it)
                }
                view.findViewById<View>(R.id.viewAddToUpNext).setVisible(true)
                view.findViewById<View>(R.id.viewPlayVideo).setVisible(false)
                //取消
                view.findViewById<View>(R.id.viewCancel).setVisible(true)
            }
            3 -> {
                view?.findViewById<TextView>(R.id.suggestVideoTitleTv)?.let {
                    TextResourceBinder.setTextFromResource(R.string.room_suggested_video_detail_title, it)
                }
                view?.findViewById<TextView>(R.id.suggestVideoTitleTv)?.let {
                    TextResourceBinder.setTextFromResource(R.string.room_suggested_video_detail_title, it)
                }
                view.findViewById<View>(R.id.viewAddToUpNext).setVisible(false)
                view.findViewById<View>(R.id.viewPlayVideo).setVisible(false)
                //确定
                view.findViewById<TextView>(R.id.textCancel).text =
                    AppContext.getContext().getString(R.string.common_done)
                view.findViewById<View>(R.id.viewCancel).setVisible(true)
            }
            else -> {

            }
        }
        // These bindings run for every result, so a null video gives a null title and passes a
        // null duration to formatIsoDuration.
        view?.findViewById<TextView>(R.id.suggestVideoSubTitleTv)?.let {
            it.text = video?.title
        }
        view?.findViewById<RoundImageView>(R.id.suggestVideoThumbnailIv)?.let {
            Glide.with(it).load(video?.highThumbUrl).into(it)
        }
        view?.findViewById<ShapeView>(R.id.videoDuration)?.let {
            it.text = DateFormatManager.formatIsoDuration(video?.duration)
        }
        // Listeners are attached to all three rows whether they are visible or not. Each gets its
        // own row as target, a 500 ms minimum interval and both performHaptic flags off.
        view?.findViewById<RelativeLayout>(R.id.viewPlayVideo)?.let {
            it.setOnClickListener(
                PlayVideoClickListener(
                    false,
                    it,
                    500,
                    false,
                    this@SuggestVideoDialogFragment
                )
            )
        }
        view?.findViewById<RelativeLayout>(R.id.viewAddToUpNext)?.let {
            it.setOnClickListener(
                AddToUpNextClickListener(
                    false,
                    it,
                    500,
                    false,
                    this@SuggestVideoDialogFragment
                )
            )
        }
        view?.findViewById<RelativeLayout>(R.id.viewCancel)?.let {
            it.setOnClickListener(
                CancelClickListener(
                    false,
                    it,
                    500,
                    false,
                    this@SuggestVideoDialogFragment
                )
            )
        }
    }


    /**
     * Queue call used by AddToUpNextClickListener; the result callbacks come straight from the
     * caller and go to the delegate.
     */
    override fun addToMediaList(
        item: LobbyProto.MediaItemPB,
        onSuccess: (mediaItem: LobbyProto.MediaItemPB) -> Unit,
        onFailed: (failure: ApiResult.Failure) -> Unit
    ) {
        return delegate.addToMediaList(item, onSuccess, onFailed)
    }

    /**
     * Like the other overrides below, this forwards its arguments unchanged and keeps no state in
     * the fragment.
     */
    override fun inviteFriendsToWatchYouTube(
        activity: BaseActivity,
        youTubeVideo: YouTubeVideo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        return delegate.inviteFriendsToWatchYouTube(activity, youTubeVideo, onSuccess, onFailure )
    }

    override fun getVideoIdByUrl(url: String?): String = delegate.getVideoIdByUrl(url)

    override fun getYoutubeVideoInfo(
        scope: LifecycleCoroutineScope,
        videoId: String,
        onSuccess: (YouTubeVideo) -> Unit,
        onFailure: () -> Unit
    ) = delegate.getYoutubeVideoInfo(scope, videoId, onSuccess, onFailure)

    override fun jsBackHandle(
        activity: BaseActivity?,
        video: YouTubeVideo,
        clickType: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) = delegate.jsBackHandle(activity, video, clickType, onSuccess, onFailure)

    /**
     * The play row's listener calls the delegate's version directly, so this override is not on
     * that path.
     */
    override fun playYouTubeVideoAction(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onStartPlay: () -> Unit,
        onCancelPlay: () -> Unit
    ) = delegate.playYouTubeVideoAction(context, youTubeVideo, onStartPlay, onCancelPlay)

    override fun showConfirmDialog(context: Context, ytVideo: YouTubeVideo, onConfirm: () -> Unit) =
        delegate.showConfirmDialog(context, ytVideo, onConfirm)

    override fun startRoomToPlayYouTube(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) = delegate.startRoomToPlayYouTube(context, youTubeVideo, onSuccess, onFailure)

    override fun suggestPlayYouTubeVideoAction(video: YouTubeVideo) =
        delegate.suggestPlayYouTubeVideoAction(video)
}
