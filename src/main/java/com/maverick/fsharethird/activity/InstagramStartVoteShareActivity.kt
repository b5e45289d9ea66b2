/*
 * Previews a voting feed before it is shared. It reads a Feed parcelable from the "FEED_DATA"
 * extra and closes at once if there is none. Otherwise it shows the feed's cover, vote question
 * and video, and hooks click listeners to the preview, copy-link, cancel and share views. The
 * separate closure classes read the public feed field, and one of them calls finish(). Playback
 * follows the lifecycle: it starts in onCreate, pauses in onPause, resumes in onResume, is
 * released in onDestroy and restarts on completion. Three RxBus room events are subscribed until
 * the activity is destroyed.
 */
package com.maverick.fsharethird.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.feed.Feed
import com.maverick.base.event.ClickNotificationToChatRoomEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.kk.taurus.playerbase.entity.DataSource
import com.maverick.common.utils.CommonPlayerDelegate
import com.maverick.common.utils.PlayStateListener
import com.maverick.common.widget.roundedimageview.RoundedImageView
import com.maverick.fsharethird.viewmodel.RoomPhotoVideoShareViewModel
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent

@Route(path = "/sharethird/igstartvoteshare")
class InstagramStartVoteShareActivity : BaseActivity(), PlayStateListener {

    var feed: Feed? = null
    var viewModel: RoomPhotoVideoShareViewModel? = null

    /**
     * Lazy, so the player is built on first use. On the early exit for a missing feed, that first
     * use is release() in onDestroy.
     */
    val videoDelegate: CommonPlayerDelegate by lazy {
        CommonPlayerDelegate(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception from reading the color or styling the status bar is swallowed, so the
        // screen still opens.
        runCatching {
            setStatusBarStyle(
                ContextCompat.getColor(
                    this,
                    R.color.room_photo_share_view_bg_color
                )
            )
        }

        setContentView(R.layout.activity_instagram_start_vote_share)

        // Zero for the exit animation leaves the outgoing screen with no animation of its own
        // while this one slides in.
        overridePendingTransition(R.anim.activity_right_to_screen_anim, 0)

        feed = intent?.extras?.getParcelable("FEED_DATA")

        // Obtained before the feed check, so the overridden finish() has a view model to release
        // even on the early exit.
        viewModel = ViewModelProvider(this).get(RoomPhotoVideoShareViewModel::class.java)

        // Without a feed nothing can be shown or shared. The return stops the rest of setup, and
        // the closures later read feed with !!.
        if (feed == null) {
            finish()
            return
        }

        findViewById<RoundedImageView>(R.id.imageInsFeedShareCover).run {
            (Glide.with(this@InstagramStartVoteShareActivity) as GlideRequests)
                .load(feed?.getCoverRealPath())
                .into(this)
        }

        findViewById<TextView>(R.id.textInsFeedShareSubTitle).run {
            // A missing question shows as empty text rather than the word null.
            text = feed?.voteQuestion ?: ""
        }


        videoDelegate.attachToContainer(findViewById<FrameLayout>(R.id.viewInsFeedShareVideo))
        // The player source is the feed's video path parsed as a URI, and play() starts it at
        // once.
        videoDelegate.relationAssist.setDataSource(DataSource().apply { uri = Uri.parse(feed?.getVideoRealPath()) })
        videoDelegate.relationAssist.play()

        findViewById<TextView>(R.id.textInsFeedShareCancel).run {
            RippleUtil.applyRippleBackground(this, 0f)
        }

        findViewById<FrameLayout>(R.id.root).run {
            setOnClickListener(DebouncedClickListener(false, this, 500L, false))
        }

        findViewById<View>(R.id.viewInsFeedShareVideoClick).run {
            setOnClickListener(
                InstagramStartVoteFeedPreviewClickListener(false, this, 500L, false, this@InstagramStartVoteShareActivity)
            )
        }

        findViewById<TextView>(R.id.textInsFeedShareCopyLink).run {
            setOnClickListener(
                InstagramStartVoteCopyLinkClickListener(false, this, 500L, false, this@InstagramStartVoteShareActivity)
            )
        }
        findViewById<TextView>(R.id.textInsFeedShareCancel).run {
            setOnClickListener(
                InstagramStartVoteFinishClickListener(false, this, 500L, false, this@InstagramStartVoteShareActivity)
            )
        }
        findViewById<LinearLayout>(R.id.viewInsFeedShareGoIns).run {
            setOnClickListener(
                InstagramStartVoteFeedShareClickListener(false, this, 500L, false, this@InstagramStartVoteShareActivity)
            )
        }
        // Each subscription is composed with bindUntilEvent(DESTROY), so RxLifecycle disposes it
        // when the activity is destroyed and its subscriber gets no later events.
        RxBus.getInstance().run {
            toObservable(JoinRoomEvent::class.java).run {
                compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(InstagramStartVoteJoinRoomFinisher(this@InstagramStartVoteShareActivity))
            }
            toObservable(LaunchRoomEvent::class.java).run {
                compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(InstagramStartVoteLaunchRoomFinisher(this@InstagramStartVoteShareActivity))
            }
            toObservable(ClickNotificationToChatRoomEvent::class.java).run {
                compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(InstagramStartVoteChatNotificationFinisher(this@InstagramStartVoteShareActivity))
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        LogUtil.debug("onPause====>")
        // Stops playback while the screen is not in the foreground; onResume resumes it.
        videoDelegate.relationAssist.pause()
    }

    override fun onResume() {
        super.onResume()
        videoDelegate.relationAssist.resume()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Frees the player after super.onDestroy(); nothing plays after this.
        videoDelegate.release()
    }

    /**
     * The remaining PlayStateListener callbacks are left empty, and only completion is acted on.
     */
    override fun onProviderDataError() {
    }

    override fun onDataSourceSet() {
    }

    /** The feed preview loops: a finished clip starts again from the beginning. */
    override fun onPlayComplete() {
        videoDelegate.replay()
    }

    override fun onPlayStart() {
    }

    override fun finish() {
        // Runs on every exit path, including the early one for a missing feed and the one in the
        // share-info closure.
        viewModel?.releaseRoomPhotoShareGraphManager()
        super.finish()
        // Called after super.finish() so the closing screen slides out to the right, with no enter
        // animation for the screen below.
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }


}
