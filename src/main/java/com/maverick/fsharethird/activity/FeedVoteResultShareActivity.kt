package com.maverick.fsharethird.activity

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.InActivityFeedVoteResultData
import com.maverick.base.event.ClickNotificationToChatRoomEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.modules.share.IShareProvider
import com.maverick.base.thirdparty.RxBus
import com.maverick.fsharethird.viewmodel.RoomPhotoVideoShareViewModel
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.coroutines.launch

/**
 * Shows a feed vote result page (the link under FEED_VOTE_RESULT_IN_ACTIVITY_DATA) and shares it
 * to Instagram or Snapchat; without the extra the screen closes.
 */
@Route(path = IShareProvider.FEED_VOTE_RESULT_SHARE_ACT)
class FeedVoteResultShareActivity : BaseActivity() {

    var shareData: InActivityFeedVoteResultData? = null
    var viewModel: RoomPhotoVideoShareViewModel? = null

    companion object {
        const val defaultFlags = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        runCatching {
            setStatusBarStyle(
                ContextCompat.getColor(
                    this, R.color.room_photo_share_view_bg_color
                )
            )
        }

        setContentView(R.layout.activity_feed_vote_result_share)
        overridePendingTransition(defaultFlags, defaultFlags)
        shareData = intent?.extras?.getParcelable(IShareProvider.FEED_VOTE_RESULT_IN_ACTIVITY_DATA)

        viewModel = ViewModelProvider(this)[RoomPhotoVideoShareViewModel::class.java]

        val data = shareData
        if (data == null) {
            finish()
            return
        }

        // The loading overlay stays until the page has finished loading.
        findViewById<WebView>(R.id.webViewFeedVoteResult).apply {
            settings.javaScriptEnabled = true
            webViewClient = FeedVoteResultWebViewClient(this@FeedVoteResultShareActivity)
            loadUrl(data.getVoteResultUrl())
        }

        findViewById<ImageView>(R.id.imageFeedVoteResultClose).apply {
            setOnClickListener(
                FeedVoteResultDebouncedClickListener(false, this, 500L, false, this@FeedVoteResultShareActivity)
            )
        }
        findViewById<LinearLayout>(R.id.viewFeedVoteResultShareInstagram).apply {
            setOnClickListener(
                FeedVoteResultInstagramShareClickListener(false, this, 500L, false, this@FeedVoteResultShareActivity)
            )
        }
        findViewById<LinearLayout>(R.id.viewFeedVoteResultShareSnapchat).apply {
            setOnClickListener(
                FeedVoteResultSnapchatShareClickListener(false, this, 500L, false, this@FeedVoteResultShareActivity)
            )
        }

        // Joining or launching a room, or opening a chat room from a notification, closes this
        // screen while it is alive.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(FeedVoteResultJoinRoomFinishListener(this))
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(FeedVoteResultLaunchRoomFinishListener(this))
        RxBus.getInstance().toObservable(ClickNotificationToChatRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(FeedVoteResultNotificationFinishListener(this))
    }

    /**
     * The share scene asked of the server: the "scene" query parameter of the vote result link,
     * empty when it has none.
     */
    fun getScene(): String =
        Uri.parse(shareData?.redirectToLink.orEmpty()).getQueryParameter("scene").orEmpty()

    fun showShareWaiting(show: Boolean) {
        lifecycleScope.launch(block = FeedVoteResultShareActivityShowShareWaitingClosure(this, show))
    }

    override fun finish() {
        // Releases the share graph before finishing, whichever way the screen is left.
        viewModel?.releaseRoomPhotoShareGraphManager()
        super.finish()
        overridePendingTransition(defaultFlags, defaultFlags)
    }
}
