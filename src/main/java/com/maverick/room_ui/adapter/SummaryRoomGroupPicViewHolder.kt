/*
 * Shows the full-page group-picture item of a room summary, which reveals a preview image and then
 * plays a video inside it. Construction sizes the page, binds the share view and posts
 * ShowPreviewRunnable, which leads to PreviewVideoBindRunnable; that runnable clears loading and
 * sets canPlay before it calls startPlay. The runnables and animation listeners share canPlay,
 * loading and animator with this holder. A detach pauses the player and cancels the animation, and
 * a reattach resumes play once loading is done.
 */
package com.maverick.room_ui.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.lastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.util.DensityUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.viewmodel.GroupPicShareViewModel
import com.maverick.common.widget.GroupPicShareItemView
import com.maverick.common.widget.RoomScreenshotEntryView
import com.maverick.lobby.R
import video.playback.VideoPlayerAction

class SummaryRoomGroupPicViewHolder(
    val parent: ViewGroup,
    internal val videoPlayerAction: VideoPlayerAction,
    val videoUrl: String,
    groupPicShareViewModel: GroupPicShareViewModel,
    showTip: Boolean = false,
    autoPlay: Boolean = false,
    hideTip: Boolean = false,
    private val summaryClickListener: SummaryClickListener,
    context: Context = parent.context,
    itemView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_summary_room_group_pic, parent, false,
        "class SummaryRoomGroupPi\u2026yerAction.pause()\n    }\n}"
    )
) : BaseViewHolder(itemView) {

    /**
     * Gates startPlay; the preview binding and the resume after the fade both set it.
     */
    var canPlay = false
    var animator: ValueAnimator? = null
    /**
     * Stays true until the preview binding runs, so an attach before that does not start the
     * player.
     */
    var loading = true
    private val startAnimationRunnable = StartAnimationRunnable(this)


    fun startPlay() {
        RepositoryLog.logWithFlag(canPlay, "startPlay: canPlay = ", "debug")
        // Attaches the player to the preview container before resuming, so the video renders
        // inside this item.
        if (canPlay) {
            videoPlayerAction.attachView(itemView.findViewById<FrameLayout>(R.id.viewSummaryPreviewContainer))
            videoPlayerAction.resume()
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        if (!loading) {
            startPlay()
        }
    }

    override fun onViewDetached() {
        super.onViewDetached()
        videoPlayerAction.pause()
        // If the animator has run a frame, its listener resets the title on cancel.
        animator?.cancel()
        itemView.removeCallbacks(startAnimationRunnable)
    }

    init {
        val screenHeight: Int = context.resources.displayMetrics.heightPixels
        // For example, a 2400 px screen with an 80 px status bar at density 3 gives 2400 - 80 -
        // 327 = 1993 px.
        val pagerHeight = screenHeight - DensityUtil.statusBarHeight(context) - 109.dp
        itemView.layoutParams = itemView.layoutParams.apply {
            height = pagerHeight
        }
        // Stays hidden until ShowPreviewRunnable reveals it in a later main-thread message.
        itemView.setVisible(false)
        itemView.findViewById<GroupPicShareItemView>(R.id.viewGroupPicShareItem).bindTo(groupPicShareViewModel)
        // The tip is shown only when showTip is true and hideTip is false, so hideTip wins.
        itemView.findViewById<RoomScreenshotEntryView>(R.id.viewScreenShareTip).setVisible(!hideTip && showTip)
        itemView.post(ShowPreviewRunnable(itemView, this))
        val viewScreenShareTip = itemView.findViewById<RoomScreenshotEntryView>(R.id.viewScreenShareTip)
        // Ignores repeated taps within 500 ms unless the view is checkable
        viewScreenShareTip.setOnClickListener { view ->
            ClickLogUtil.log(view, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(viewScreenShareTip, uptimeMillis) > 500L ||
                (viewScreenShareTip as View) is Checkable
            ) {
                viewScreenShareTip.lastClickTime = uptimeMillis
                summaryClickListener.onCancelClick()
            }
        }

    }
}
