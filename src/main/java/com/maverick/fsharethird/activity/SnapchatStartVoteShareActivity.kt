/*
 * Shows a share screen for a feed passed in the intent, asks the view model to prepare voting
 * share info, and on success shares it to Snapchat with a sticker and closes. Opening and closing
 * both pass 0 as the transition animations. Three RxBus event streams are watched until the
 * activity is destroyed, each by a listener that gets this activity. finish first releases the
 * view model's graph manager, so every path that closes the screen runs that release.
 */
package com.maverick.fsharethird.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.ShareInstagramStickerType
import com.maverick.base.entity.feed.Feed
import com.maverick.base.event.ClickNotificationToChatRoomEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.feedToShareInfo
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.fsharethird.shareManager.RoomPhotoVotingShareManager
import com.maverick.fsharethird.viewmodel.RoomPhotoVideoShareViewModel
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import community.banner.HomeNavigator
import kotlinx.coroutines.launch

@Route(path = "/sharethird/snapchatstartvoteshare")
class SnapchatStartVoteShareActivity : BaseActivity() {

    var feed: Feed? = null
    var viewModel: RoomPhotoVideoShareViewModel? = null
    /**
     * The ?. call skips the release when viewModel has not been assigned yet.
     */
    override fun finish() {
        viewModel?.releaseRoomPhotoShareGraphManager()
        super.finish()
        // Called after super.finish so that the closing transition uses the values from
        // defaultFlags.
        overridePendingTransition(defaultFlags, defaultFlags)

    }

    companion object {
        /**
         * Passed as both the enter and exit animation resource, and 0 means no animation.
         */
        const val defaultFlags = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any exception from the color lookup or status bar styling is swallowed, so onCreate
        // continues.
        runCatching {
            setStatusBarStyle(
                ContextCompat.getColor(
                    this, R.color.room_photo_share_view_bg_color
                )
            )
        }

        setContentView(R.layout.activity_snapchat_start_vote_share)
        overridePendingTransition(defaultFlags, defaultFlags)
        // This is null when the intent, its extras or the "FEED_DATA" entry is missing.
        feed = intent?.extras?.getParcelable("FEED_DATA")


        viewModel = ViewModelProvider(this)[RoomPhotoVideoShareViewModel::class.java]


        // finish does not return from onCreate, so the setup below still runs; with a null feed
        // the share request at the end is skipped.
        if (feed == null) {
            finish()
        }






        findViewById<FrameLayout>(R.id.root).apply {
            setOnClickListener(
                SnapchatStartVoteShareClickListener(
                    false, this, 500L, false, this@SnapchatStartVoteShareActivity
                )
            )
        }




        // bindUntilEvent ends each subscription at DESTROY, so these listeners stop getting events
        // once the activity is gone.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java).compose(
                bindUntilEvent(
                    ActivityEvent.DESTROY
                )
            ).subscribe(SnapchatStartVoteJoinRoomFinishListener(this@SnapchatStartVoteShareActivity))


        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java).compose(
                bindUntilEvent(
                    ActivityEvent.DESTROY
                )
            ).subscribe(SnapchatStartVoteLaunchRoomFinishListener(this@SnapchatStartVoteShareActivity))

        RxBus.getInstance().toObservable(ClickNotificationToChatRoomEvent::class.java).compose(
                bindUntilEvent(
                    ActivityEvent.DESTROY
                )
            ).subscribe(SnapchatStartVoteNotificationFinishListener(this@SnapchatStartVoteShareActivity))


        // The visibility change is launched in lifecycleScope, so the callback can be invoked from
        // any coroutine and the view is still updated in the activity's scope.
        fun showShareWaiting(show: Boolean) {
            lifecycleScope.launch {
                findViewById<FrameLayout>(R.id.viewShareWaiting)?.run {
                    setVisible(this, show)
                }
            }
        }

        // The share uses HomeNavigator.activity rather than this activity, and the finish that
        // follows also releases the graph manager.
        fun onShareInfoCreateSuccess(shareInfo: RoomPhotoShareInfo) {
            RoomPhotoVotingShareManager.roomPhotoShareWithSnapChatHasSticker(
                HomeNavigator.activity, shareInfo
            )
            finish()
        }

        // The share request is made only for a non-null feed, with type 9 and the VOTE_START
        // sticker ordinal in the share info.
        feed?.let {
            lifecycleScope.launch {
                viewModel?.run {
                    this.groupPhotoVotingShareUrlPrepare(
                        feed = it, type = 9, shareInfo = it.feedToShareInfo(
                            stickerType = ShareInstagramStickerType.VOTE_START.ordinal
                        ), showWaiting = { show ->
                            showShareWaiting(show)
                        }, onSuccess = { shareInfo ->
                            onShareInfoCreateSuccess(shareInfo)
                        })
                }

            }
        }


    }


}
