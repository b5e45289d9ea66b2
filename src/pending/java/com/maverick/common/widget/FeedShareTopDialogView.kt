/*
 * Full-screen overlay with a dimmed background and a share panel that slides in from above the top
 * edge. show fills the panel from a feed, makes the overlay visible, animates the panel down and
 * binds the share buttons to that feed. dismiss slides the panel back up and hides the overlay
 * once the animation ends. Tapping the dim area dismisses. Dragging the panel up past half its
 * height also dismisses; a shorter drag springs it back.
 */
package com.maverick.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.feed.Feed
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.MemoryAmp
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_feed_share_top_dialog.view.*
import kotlin.math.abs

class FeedShareTopDialogView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_feed_share_top_dialog, this, true)
        initView()
        initTouchMoveDismiss()
        initClick()
    }

    private var downX = 0f
    private var downY = 0f
    private var moveX = 0f
    private var moveY = 0f
    private var upY = 0f
    /**
     * Offset used as the panel's hidden position, both at start and on every dismiss.
     */
    private var contentHeight = 500f.dpToPx()

    private fun initClick() {
        val dialogView: View = this
        // 防止快速重复点击
        setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // Acts only if more than 500 ms have passed since this view's last recorded click.
            // Checkable views skip that check. The time is stored only when acting, so ignored
            // taps don't extend the window.
            if (ClickTimeTracker.elapsedSinceLastClick(dialogView, uptimeMillis) > 500L || dialogView is Checkable) {
                dialogView.setLastClickTime(uptimeMillis)
                dismiss()
            }
        }
        val parentView: View = viewFeedShareParent
        parentView.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(parentView, uptimeMillis) > 500L || parentView is Checkable) {
                parentView.setLastClickTime(uptimeMillis)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchMoveDismiss() {
        // Touch coordinates are taken from raw screen positions, because translating the panel
        // shifts its own coordinate frame during the drag.
        viewFeedShareParent.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.rawY
                    downX = event.rawX
                }
                MotionEvent.ACTION_MOVE -> {
                    moveY = event.rawY
                    moveX = event.rawX
                    val yDiff = moveY - downY
                    // Follows upward drags only. For example, down at 800 and move to 650 gives
                    // -150, while a downward drag keeps the panel at rest.
                    viewFeedShareParent.translationY = if (yDiff < 0) yDiff else 0f
                }
                MotionEvent.ACTION_UP -> {
                    upY = event.rawY
                    val yDiff = upY - downY
                    LogUtil.debug("yDiff====>${yDiff}----${abs(yDiff) > viewFeedShareParent.height / 2}")
                    // A panel 600 px tall needs a release more than 300 px above the down point to
                    // dismiss.
                    if (yDiff < 0 && abs(yDiff) > viewFeedShareParent.height / 2) {
                        dismiss()
                    } else {
                        viewFeedShareParent.animate().translationY(0f).start()
                    }
                }
            }
            // Consuming every event keeps the drag events coming and stops touches on the panel
            // from reaching the overlay's dismiss click.
            true
        }
    }

    private fun initView() {
        setVisible(false)
        // Starts hidden and parked above the top, so the first show slides it down.
        viewFeedShareParent.translationY = -contentHeight
        setBackgroundColor(Color.parseColor("#cc000000"))
    }

    fun dismiss() {
        // Visibility is cleared only in the end action, so the slide stays visible until it
        // finishes.
        viewFeedShareParent.animate().translationY(-contentHeight).withEndAction {
            setVisible(false)
        }.start()
    }

    fun show(feed: Feed) {
        LogUtil.debug("feedPath===>" + feed.coverPath + "---" + feed.coverUrl + "----" + feed.coverRealPath)
        setVisible(true)
        viewFeedShareParent.animate().translationY(0f).start()
        (Glide.with(this) as GlideRequests).load(feed.coverRealPath).error(R.drawable.shape_white10_corners8).placeholder(R.drawable.shape_white10_corners8).into(imageFeedShareCover)
        textFeedShareSubTitle.text = feed.voteQuestion
        val snapChatView: View = viewSnapChatShare
        // Listeners are replaced on each show so they use the current feed. Snapchat has a 2000 ms
        // repeat window, longer than the other buttons.
        snapChatView.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(snapChatView, uptimeMillis) > 2000L || snapChatView is Checkable) {
                snapChatView.setLastClickTime(uptimeMillis)
                AmplitudeTracker.reportShareVotingGameThirdParty("Snapchat", feed = feed)
                ShareThirdModule.service.launchSnapchatStartVoteShare(feed)
            }
        }
        val insView: View = viewInsShare
        insView.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(insView, uptimeMillis) > 500L || insView is Checkable) {
                insView.setLastClickTime(uptimeMillis)
                ShareThirdModule.service.launchInstagramStartVoteShare(feed)
            }
        }
        // Reported each time show runs, with that feed's vote question.
        MemoryAmp.receiveVotingGamePopupReport(feed.voteQuestion)
    }
}
