/*
 * Shows the latest feed's group video in an ExoPlayer view with its first frame as a cover, and
 * attaches Snapchat and Instagram share buttons whose click listeners get the feed and this
 * fragment. Share success is inferred from timing: share callbacks store the wall-clock time in
 * lastShareTime when they hand off to another app. On the next onResume, checkIsShared treats a
 * return more than five seconds later as a completed share. It then logs analytics, posts
 * VisitorShareEvent, notifies the server on the IO dispatcher and closes the fragment.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.videocache.VideoCacheManager
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoListener
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.closeFragment
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.MemoryModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ProfileAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.BaseTitleView
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.profile.GroupPicPlayerDelegate
import com.maverick.common.profile.VideoPlayerHost
import com.maverick.fsharethird.viewmodel.RoomPhotoVideoShareViewModel
import com.maverick.lobby.R
import video.event.VisitorShareEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 分享最新合拍
 * */
class GroupPhotoShareFragment : BaseSwipeBackFragment() {

    /**
     * Wall-clock milliseconds of the last share hand-off; 0 means none is pending. onResume resets
     * it to 0 when the check fails, so a quick return cancels the pending share.
     */
    internal var lastShareTime: Long = 0L
    /**
     * Set only by checkIsShared and never cleared, so once true every later onResume closes the
     * fragment.
     */
    private var hasShared = false

    val viewModel by viewModels<RoomPhotoVideoShareViewModel>()
    override fun getLayoutId() = R.layout.fragment_group_photo_share


    /**
     * Created in onFirstViewCreated2; calling showShareWaiting before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressBar: LobbyProgressDialog

    /**
     * Stays null until the feed video is set up; onDestroyView releases it.
     */
    private var groupPicPlayer: VideoPlayerHost? = null
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        progressBar = LobbyProgressDialog(context)
        // Falls back to the default FeedPB instance, so feedPB is never null and the apply block
        // below always runs.
        val feedPB =
            MemoryModule.getService().getLastedFeed() ?: LobbyProto.FeedPB.getDefaultInstance()

        requireView().findViewById<BaseTitleView>(R.id.viewTitle)
            .setNavVisible(
                true,
                requireContext().getString(R.string.check_latest_group_photo_title)
            )


        requireView().findViewById<BaseTitleView>(R.id.viewTitle).setOnBackClick {
            closeFragment()
        }


        feedPB?.apply {
            val latestGroupPic = media.video
            // Plays through the cache proxy URL while the cover below loads the raw video address.
            val proxyPath = VideoCacheManager.proxyServer.getProxyUrl(latestGroupPic)
            groupPicPlayer =
                GroupPicPlayerDelegate(
                    requireContext(),
                    proxyPath,
                    true
                )
            requireView().findViewById<PlayerView>(R.id.playerViewSummaryGroupPic)
                .player = groupPicPlayer?.getPlayer()
            val group_pic_play_button =
                requireView().findViewById<PlayerView>(R.id.playerViewSummaryGroupPic)
                    .findViewById<View>(R.id.exo_play)
            // Hides the LinearLayout that contains the play button's parent; the cast needs that
            // container to be a LinearLayout too, or it throws ClassCastException.
            if (group_pic_play_button != null && group_pic_play_button.parent is LinearLayout) {
                (group_pic_play_button.parent?.let {
                    if (it is LinearLayout) {
                        it.parent as LinearLayout
                    } else {
                        null
                    }
                })?.visibility = View.GONE
            }
            // 取视频首帧作为封面
            GlideUtils.with(context)
                .asBitmap()
                .frame(0L)
                .load(latestGroupPic)
                .into(requireView().findViewById<ImageView>(R.id.imageSummaryGroupPic))

            // When the decoder reports the video size, the player view is resized to match it.
            groupPicPlayer?.getPlayer()?.addVideoListener(object : VideoListener {
                override fun onVideoSizeChanged(
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float
                ) {
                    if (requireView().findViewById<PlayerView>(R.id.playerViewSummaryGroupPic) != null) {
                        requireView().findViewById<PlayerView>(R.id.playerViewSummaryGroupPic)
                            .resizeViewToVideoRatio(height, width)
                    }
                }

                override fun onRenderedFirstFrame() {
                }
            })
        }


        /*--------------------------------------------------------------------------------------------------*/
        /*---------------------------------Snapchat分享数据--------------------------------------------------*/
        /*--------------------------------------------------------------------------------------------------*/
        val image_snapchat_share = requireView().findViewById<View>(R.id.imageSnapchatShare)
        // The Snapchat button gets a visitors click listener, while the Instagram button below
        // gets a share click listener; both receive the same feed and this fragment.
        image_snapchat_share.setOnClickListener(
                GroupPhotoVisitorsClickListener(
                    false,
                    image_snapchat_share,
                    500,
                    false,
                    feedPB,
                    this
                )
        )
        /*--------------------------------------------------------------------------------------------------*/
        /*---------------------------------Instagram分享数据--------------------------------------------------*/
        /*--------------------------------------------------------------------------------------------------*/
        val image_instagram_share = requireView().findViewById<View>(R.id.imageInstagramShare)
        image_instagram_share.setOnClickListener(GroupPhotoShareClickListener(
            false,
            image_instagram_share,
            500,
            false, feedPB,
            this
        ))

    }


    companion object {
        internal const val DEFAULT_VALUE = 0
    }

    /**
     * Runs on lifecycleScope, which uses the main dispatcher, so the dialog is touched on the UI
     * thread even when callers are not, and nothing runs after the view's lifecycle ends.
     */
    internal fun showShareWaiting(show: Boolean) {
        lifecycleScope.launch {
            if (show)
                progressBar.show()
            else
                progressBar.dismiss()
        }
    }

    /**
     * Reads the "userId" argument and returns an empty string when there are no arguments or no
     * such key.
     */
    fun getUserId(): String {
        val bundleDatas = arguments
        return bundleDatas?.getString("userId") ?: ""
    }

    /**
     * Releases the view model's share manager before the base teardown and destroys the player
     * after it.
     */
    override fun onDestroyView() {
        viewModel.releaseRoomPhotoShareGraphManager()
        super.onDestroyView()
        groupPicPlayer?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses by clicking the player controller's pause button, if it is in the view.
        view?.findViewById<View>(R.id.exo_pause)?.performClick()
    }

    override fun onResume() {
        // The check runs before super.onResume and before playback restarts, so closing for a
        // detected share happens on this same resume.
        if (checkIsShared()) {
            //打点
            val user = AppUserManager.getCachedUser(userId = getUserId())
            // An uncached user is reported with relationship 0.
            ProfileAmp.reportProfileUnlockVisitorsStart(user?.relationship ?: 0, getUserId())
            RxBus.getInstance()
                .post(VisitorShareEvent())
            LogUtil.info(tagName, "checkIsShared()---   XXXYYY  send VisitorShareEvent")
            // The server result is only logged; a failure does not undo the event already posted.
            lifecycleScope.launch(Dispatchers.IO) {
                //通知服务器
                when (val ret = ApiServices.api.getSharedItems().processApiResponse()) {
                    is ApiResult.Success -> {
                        LogUtil.debugWithTag(tagName, "notifyShared success")
                    }
                    is ApiResult.Failure -> {
                        LogUtil.debugWithTag(tagName, "notifyShared failed: ${ret.error}")
                    }
                }
            }
        } else {
            /**
             * 没有分享
             * */
            lastShareTime = 0
        }

        super.onResume()
        groupPicPlayer?.setPlayWhenReady(true)
        // Restarts playback both through the player and by clicking the controller's play button.
        view?.findViewById<View>(R.id.exo_play)?.performClick()
        if (hasShared == true) {
            closeFragment()
        }

    }

    private fun checkIsShared(): Boolean {
        // abs keeps the difference non-negative even if the system clock moved backwards since the
        // hand-off.
        val diffTime = abs(System.currentTimeMillis() - lastShareTime)
        LogUtil.info(tagName, "checkIsShared()---  XXXYYY diffTime = $diffTime")
        // For example, a share at t and a resume at t+3000 gives 3000, which fails and resets the
        // time. A resume at t+8000 gives 8000 > 5000, which counts as shared.
        if (lastShareTime > 0 && diffTime > 5 * 1000) {
            hasShared = true
            return true
        }
        return false
    }

}
