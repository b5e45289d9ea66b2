/*
 * Shows a waiting view, renders an invite video with a graph on GraphExecutor's scope, then hands
 * the video's file path to TikTokShare and closes itself. The share info starts as a default and
 * is replaced when a HomeVideoShareInfo arrives under the SHARE_INFO extra. Three RxBus
 * subscriptions, each bound until DESTROY, pass join, launch and chat-room notification events to
 * listener objects that hold this activity. Rendering runs on the graph scope, while reporting,
 * sharing, hiding the waiting view and finishing run on Main once rendering returns.
 */
package com.maverick.fsharethird.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.graph.executor.GraphExecutor
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.HomeVideoShareInfo
import com.maverick.base.event.ClickNotificationToChatRoomEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.fsharethird.shares.TikTokShare
import com.maverick.lobby.R
import com.maverick.regular_invite_video.graph.RegularInviteGraphManager
import graphmanager.BaseGraphManager
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/sharethird/tiktokhomevideoshare")
class TiktokHomeVideoShareActivity : BaseActivity() {
    /**
     * Default used when no usable SHARE_INFO extra arrives; onCreate may replace the whole object.
     */
    private var shareInfo = HomeVideoShareInfo().apply {
        shareType = 401
    }

    /**
     * Stays null until the render coroutine assigns it, so onDestroy's safe calls do nothing if it
     * runs first.
     */
    private var inviteGraph: RegularInviteGraphManager? = null

    override fun finish() {
        super.finish()
        // Passing 0, 0 suppresses the exit animation, matching the suppressed enter animation in
        // onCreate.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // runCatching swallows any failure from status bar styling so onCreate still goes on to
        // set the layout.
        runCatching {
            setStatusBarStyle(
                ContextCompat.getColor(
                    this,
                    R.color.room_photo_share_view_bg_color
                )
            )
        }
        setContentView(R.layout.activity_tiktok_home_video_share)
        overridePendingTransition(0, 0)

        // Only an extra that casts to HomeVideoShareInfo replaces the default; a missing or
        // other-typed value keeps it.
        intent.extras?.let {
            (it.get("SHARE_INFO") as? HomeVideoShareInfo)?.let { info ->
                shareInfo = info
            }
        }

        val rootView = findViewById<FrameLayout>(R.id.root)
        rootView.setOnClickListener(
            TiktokHomeVideoClickListener(
                false,
                rootView,
                500L,
                false,
                this@TiktokHomeVideoShareActivity
            )
        )

        // bindUntilEvent(DESTROY) disposes each subscription when the activity is destroyed.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(TiktokHomeVideoJoinRoomListener(this@TiktokHomeVideoShareActivity))

        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(TiktokHomeVideoLaunchRoomListener(this@TiktokHomeVideoShareActivity))

        RxBus.getInstance().toObservable(ClickNotificationToChatRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(TiktokHomeVideoChatRoomListener(this@TiktokHomeVideoShareActivity))

        // The safe call leaves things as they are if the layout has no viewShareWaiting.
        lifecycleScope.launch {
            val v = findViewById<FrameLayout>(com.maverick.lobby.R.id.viewShareWaiting)
            v?.setVisible(true)
        }


        //创建并预热图，渲染视频
        GraphExecutor.scope.launch {
            // The steps run in order in this coroutine, and release finishes before videoFilePath
            // is read below.
            inviteGraph = RegularInviteGraphManager().apply {
                createGraph()
                warmUp()
                start()
                awaitFrame()
                prepare(BaseGraphManager.DEFAULT_FRAME_RATE)
                stop()
                release()
            }

            // A null path from the graph becomes an empty string, which is still passed to the
            // share.
            val path = inviteGraph?.videoFilePath ?: ""

            // Main is used because the following steps touch views and start the share from this
            // activity.
            withContext(Dispatchers.Main) {
                ShareAmp.reportInviteToAppThirdParty(
                    "tiktok",venue = shareInfo.amplitudeVenue,referralId="",phoneNum = "")
                lifecycleScope.launch {
                    // The path is stored in shareInfo first, and the share reads it back from
                    // there.
                    shareInfo.shareVideoPath = path
                    TikTokShare.shareToTikTok(this@TiktokHomeVideoShareActivity,shareInfo.shareVideoPath)
                    lifecycleScope.launch {
                        val v =
                            findViewById<FrameLayout>(com.maverick.lobby.R.id.viewShareWaiting)
                        v?.setVisible(false)
                    }
                    // finish runs right after shareToTikTok returns, while hiding the waiting view
                    // is only queued by the inner launch.
                    finish()
                }
            }
        }
    }

    companion object {
        const val defaultCode = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown is launched on GraphExecutor.scope rather than lifecycleScope, so it is not
        // cancelled along with the destroyed activity.
        GraphExecutor.scope.launch {
            inviteGraph?.prepare(BaseGraphManager.DEFAULT_FRAME_RATE)
            inviteGraph?.stop()
            inviteGraph?.release()
        }
    }

}
