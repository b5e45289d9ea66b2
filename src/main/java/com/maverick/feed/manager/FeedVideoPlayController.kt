/*
 * Drives video playback in a feed list by choosing one row near the middle of the screen, or near
 * the end once the list reaches its last item. It then attaches a shared player to that row's
 * video frame and plays the row's feed video. feedCardAdapter must be assigned before any play
 * check runs, and rootView must contain the RecyclerView with id viewFeedList. currentPosition
 * remembers the row being played, so repeated scroll checks do not restart it; an init check
 * clears it to force a replay. Player callbacks swap the cover for the video and mark the feed
 * read, and lifecycle callbacks pause, resume and release the player.
 */
package com.maverick.feed.manager

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.mqtt.log
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.utils.CommonPlayerDelegate
import com.maverick.common.utils.PlayStateListener
import com.maverick.common.utils.step.ScreenMetrics
import com.maverick.feed.adapter.FeedItemAdapter
import com.maverick.feed.viewmodel.FeedViewModel
import com.maverick.lobby.R
import app.feed.item.FeedTimelineItem
import playback.PlayParams
import com.kk.taurus.playerbase.entity.DataSource
import app.chat.logError

class FeedVideoPlayController : PlayStateListener, DefaultLifecycleObserver {

    private val rootView: View?
    private var currentFeedId: String = ""
    private var feedCreateTime: Long = 0
    private var coverView: View? = null
    /**
     * Adapter position of the row being played; -1 means nothing matches, so the next check always
     * loads a target.
     */
    private var currentPosition: Int = 0

    private val tagLazy = lazy { javaClass.canonicalName }
    private val logTag by tagLazy

    /**
     * Must be set before playCurrentMedia runs, because it reads itemCount and items from it.
     */
    lateinit var feedCardAdapter : FeedItemAdapter
    /**
     * videoContainer and coverView are filled by getVideoView for the target row and keep their
     * old values when no attached row matches.
     */
    private var videoContainer: FrameLayout? = null

    /**
     * Built on first use; the player reports its state back to this controller.
     */
    private val videoDelegateLazy = lazy { CommonPlayerDelegate(this) }
    private val videoDelegate by videoDelegateLazy

    internal var playParams = PlayParams()


    fun pauseVideo() {
        // Pauses only while playing, so a stopped or idle player is left alone.
        if (videoDelegate.relationAssist.isPlaying) {
            videoDelegate.relationAssist.pause()
        }
    }

    fun resumeVideo() {
        videoDelegate.relationAssist.resume()
    }

    /**
     * True pauses the current video, false resumes it.
     */
    fun setPauseState(pause: Boolean) {
        if (pause) pauseVideo() else resumeVideo()
    }

    /**
     * Muting sets both channels to 0, unmuting to full volume.
     */
    fun setMute(mute: Boolean) {
        val volume = if (mute) 0f else 1f
        videoDelegate.relationAssist.setVolume(volume, volume)
    }

    /**
     * Looks up the item to play again after the list scrolled, keeping a video already playing.
     */
    fun updateVisibleMediaList() {
        playCurrentMedia(false)
    }

    /**
     * With [isInit] true the target is played again even when it did not change.
     */
    fun checkTargetViewToPlay(isInit: Boolean) {
        playCurrentMedia(isInit)
    }

    /**
     * Only alpha changes, so both views keep their layout. A null view, before any target was
     * found, is simply skipped.
     */
    fun setVideoVisible(visible: Boolean) {
        if (visible) {
            videoContainer?.alpha = 1f
            coverView?.alpha = 0f
        } else {
            videoContainer?.alpha = 0f
            coverView?.alpha = 1f
        }
    }

    override fun onPause() {
    }

    override fun onProviderDataError() {
    }

    override fun onPlayComplete() {
    }

    override fun onDataSourceSet() {
    }

    /**
     * Forces a fresh target lookup and replay even when the position is unchanged.
     */
    fun onPlayPrepared() {
        playCurrentMedia(true)
    }

    /**
     * Reports the feed as read and hides the cover only once frames start, so the cover stays up
     * while loading.
     */
    override fun onPlayStart() {
        viewModel.readFeed(currentFeedId, feedCreateTime)
        setVideoVisible(true)
    }

    fun onVideoStop() {
        videoDelegate.relationAssist.stop()
    }

    private var viewModel : FeedViewModel

    constructor(itemView: View?, viewModel: FeedViewModel) {
        rootView = itemView
        this.viewModel = viewModel
    }

    fun playCurrentMedia(isInit: Boolean) {
        if (isInit) {
            // Clearing the position makes the equality check below fail, so the same row is loaded
            // again.
            currentPosition = -1
        }
        val recyclerView = rootView!!.findViewById<RecyclerView>(R.id.viewFeedList)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val currentVisibleLastPos = layoutManager.findLastVisibleItemPosition()
        // With an empty adapter this is -1, matching findLastVisibleItemPosition's -1, and the
        // last-item branch then finds no holder.
        val lastItemPos =( feedCardAdapter.itemCount -1)
        val visibleLast = currentVisibleLastPos == lastItemPos
        val lastHolder = recyclerView.findViewHolderForAdapterPosition(feedCardAdapter.itemCount - 1)
        // lastView is non-null only when the last adapter item is visible and its holder is
        // attached.
        val lastViewState = if (visibleLast) Present(lastHolder?.itemView) else NoneState
        val lastView: View? = when (lastViewState) {
            is NoneState -> null
            is Present -> lastViewState.value
        }
        //height of the first item, screen width when it is not laid out
        val itemHeight = recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.height
            ?: AppContext.context.resources.displayMetrics.widthPixels
        // The probe is taken at the horizontal center, shifted a quarter item height from
        // mid-screen: down at the list end, otherwise up. For example, with a 2000 px screen and
        // an 800 px item, y is 1200 at the end and 800 otherwise.
        val viewLocated =
            recyclerView.findChildViewUnder(
                AppContext.context.resources.displayMetrics.widthPixels / 2f,
                (if (lastView != null) itemHeight else -itemHeight) / 4f + ScreenMetrics.displayMetrics().heightPixels / 2f
            )
        // Away from the list end, the row under the probe point is the target.
        val targetView: View? = if (lastView == null) {
            viewLocated.also { LogUtil.i(logTag, "locateTargetViewToPreview====>return viewLocated $viewLocated") }
        } else {
            val location = IntArray(2)
            lastView.getLocationOnScreen(location)
            val topOfLastItemView = location[1]
            LogUtil.d(logTag, "locateTargetViewToPreview====>topOfLastItemView====>$topOfLastItemView----${ScreenMetrics.displayMetrics().heightPixels /2}----${itemHeight/2}")
            // With one child the first row plays, and with two the first completely visible row
            // plays. Otherwise the last row wins once its top rises above the threshold.
            when (layoutManager.childCount) {
                1 -> layoutManager.findViewByPosition(0)
                2 -> recyclerView.findViewHolderForAdapterPosition(layoutManager.findFirstCompletelyVisibleItemPosition())?.itemView
                else -> {
                    // For example, with a 2000 px screen and an 800 px item, the threshold is
                    // 1400. A last row whose top is at 1500 falls back to the probe row, and one
                    // at 1200 is chosen itself.
                    if (topOfLastItemView >= (ScreenMetrics.displayMetrics().heightPixels + itemHeight)/ 2) {
                        viewLocated.also { LogUtil.i(logTag, "locateTargetViewToPreview====>return viewLocated $viewLocated") }
                    } else {
                        lastView.also { LogUtil.i(logTag, "locateTargetViewToPreview====>return lastItemView $lastView") }
                    }
                }
            }
        }
        val targetPosition =
            if (targetView == null) -1 else rootView.findViewById<RecyclerView>(R.id.viewFeedList).getChildAdapterPosition(targetView)
        log(
            targetPosition,
            "locateTargetViewToPreview====>position ",
            logTag
        )
        // An unchanged target keeps the current video playing instead of reloading it.
        if (currentPosition == targetPosition) {
            return
        }

        if (targetPosition >= 0) {
            val tmpItem = feedCardAdapter.getItem(targetPosition)
            // Only timeline rows play. currentPosition is updated before loading, so a failed load
            // is not retried until the target changes or an init check runs.
            if (tmpItem is FeedTimelineItem) {
                currentPosition = targetPosition
                //show the cover until playback starts
                setVideoVisible(false)
                // This must run before attaching, because it locates the target row's frame and
                // cover.
                getVideoView(targetPosition)
                videoContainer?.let { videoDelegate.attachToContainer(it) }
                try {
                    // The item is read from the view model list rather than the adapter; an index
                    // out of range gives null, and then nothing is loaded.
                    val item = viewModel.items.getOrNull(targetPosition)
                    if (item is FeedTimelineItem) {
                        val videoPath =
                            item.feed.getVideoRealPath()
                        currentFeedId = item.feed.feedId
                        feedCreateTime = item.feed.createTime
                        videoDelegate.relationAssist.setDataSource(DataSource().apply { setUri(Uri.parse(videoPath)) })
                        videoDelegate.relationAssist.play()
                    }
                } catch (t: Throwable) {
                    logError(t, "playCurrentMedia=====>error=")
                }
            }
        }
    }

    /**
     * Scans the attached children and matches each tag, cast to BaseViewHolder, by its
     * layoutPosition. Children with no tag are skipped; any exception during the scan is logged at
     * debug level and ends it.
     */
    private fun getVideoView(position: Int) {
        try {
            val childCount = rootView!!.findViewById<RecyclerView>(R.id.viewFeedList).childCount
            if (childCount > 0) {
                for (i in 0..childCount - 1) {
                    val cacheCell =
                        rootView.findViewById<RecyclerView>(R.id.viewFeedList).getChildAt(i)
                    if (cacheCell.tag != null) {
                        val itemLayout =
                            (cacheCell.tag as BaseViewHolder)
                        val itemPos = itemLayout.layoutPosition
                        if (itemPos == position) {
                            videoContainer =
                                itemLayout.itemView.findViewById<FrameLayout>(R.id.viewFeedVideo)
                            coverView =
                                itemLayout.itemView.findViewById<View>(R.id.imageFeedCover)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            LogUtil.d(logTag, "getVideoView===>error=${t.message}---${rootView!!.findViewById<RecyclerView>(R.id.viewFeedList).childCount}")
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Frees the player when the owner is destroyed.
        videoDelegate.release()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // The owner's pause and resume mirror onto the player, so video stops while the screen is
        // in the background.
        pauseVideo()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        resumeVideo()
    }
}
