package com.maverick.fsharethird.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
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
import com.maverick.fsharethird.shareManager.HomeShareManager
import com.maverick.fsharethird.shares.SnapchatVideoShare
import com.maverick.lobby.R
import com.maverick.regular_invite_video.graph.RegularInviteGraphManager
import com.trello.rxlifecycle3.android.ActivityEvent
import graphmanager.BaseGraphManager
import kotlinx.coroutines.launch
import java.io.File

/**
 * Opened through the router path; an optional "SHARE_INFO" extra replaces the default share info.
 */
@Route(path = "/sharethird/snapchathomevideoshare")
class SnapchatHomeVideoShareActivity : BaseActivity() {
    /**
     * Default used when the intent carries no HomeVideoShareInfo; shareType 401 marks a Snapchat
     * share, as HomeShareManager.shareToSnapchat sets it.
     */
    var shareInfo = HomeVideoShareInfo().apply {
        shareType = 401
    }

    var inviteVideoGraph: RegularInviteGraphManager? = null

    /**
     * Zero transition resources so closing shows no animation, matching the entry in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failure to set the status bar colour is ignored so the share still proceeds.
        runCatching {
            setStatusBarStyle(ContextCompat.getColor(this, R.color.room_photo_share_view_bg_color))
        }
        setContentView(R.layout.activity_snapchat_home_video_share)
        overridePendingTransition(0, 0)

        // An extra of another type is ignored and the default shareInfo is kept.
        (intent?.extras?.get("SHARE_INFO") as? HomeVideoShareInfo)?.let {
            shareInfo = it
        }

        val rootView = findViewById<FrameLayout>(R.id.root)
        rootView.setOnClickListener(SnapchatHomeDebouncedClickListener(false, rootView, 500L, false, this))

        // Each subscription ends at DESTROY, so a join, launch or notification event closes this
        // screen only while it lives.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SnapchatJoinRoomFinishListener(this))

        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SnapchatHomeLaunchRoomFinishListener(this))

        RxBus.getInstance().toObservable(ClickNotificationToChatRoomEvent::class.java).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SnapchatHomeNotificationFinishListener(this))

        findViewById<FrameLayout>(R.id.viewShareWaiting)?.setVisible(true)
        // The video is rendered on GraphExecutor.scope; the closure hands the path back to
        // homeVideoShare on the main thread.
        GraphExecutor.scope.launch(block = SnapchatHomeVideoShareActivityStartShareToSnapchatClosure(this))
    }

    /**
     * Sends the rendered video to Snapchat with the home video link attached, then closes the
     * screen. An empty path is passed on as is when the graph gave no file.
     */
    internal fun homeVideoShare(videoPath: String) {
        ShareAmp.reportInviteToAppThirdParty(
            "snapchat", venue = shareInfo.amplitudeVenue, referralId = "", phoneNum = "")
        shareInfo.shareVideoPath = videoPath
        HomeShareManager.shareHomeVideoLink(SnapchatVideoShare(this, File(shareInfo.shareVideoPath)))
        findViewById<FrameLayout>(R.id.viewShareWaiting)?.setVisible(false)
        finish()
    }

    /**
     * Calls prepare, stop and release again on the graph thread if the activity is destroyed,
     * whether or not the render in onCreate finished.
     */
    override fun onDestroy() {
        super.onDestroy()
        GraphExecutor.scope.launch {
            inviteVideoGraph?.prepare(BaseGraphManager.DEFAULT_FRAME_RATE)
            inviteVideoGraph?.stop()
            inviteVideoGraph?.release()
        }
    }
}
