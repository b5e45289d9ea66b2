/*
 * Plays the video of one preview card at a time inside a RecyclerView, and pauses, resumes and
 * releases the player as the observed lifecycle changes. locateTargetViewToPreview picks the card
 * near the screen middle, or the last card when the list is scrolled to its end. It then takes
 * that card's video container and cover views, attaches the shared player and starts the item's
 * video. feedCardAdapter is lateinit, so it must be set before any lookup. Cover and video swap by
 * alpha, and onPlayStart reveals the video once playback begins.
 */
package com.maverick.feed.manager

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kk.taurus.playerbase.entity.DataSource
import com.maverick.base.thirdparty.amplitude.AppendedValueLogger
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.utils.CommonPlayerDelegate
import com.maverick.common.utils.PlayStateListener
import com.maverick.common.utils.step.ScreenMetrics
import com.maverick.feed.adapter.FeedPreviewAdapter
import com.maverick.lobby.R

class FeedPreviewPlayController(private val rootView: View) :
    PlayStateListener, DefaultLifecycleObserver {
    private val TAG by lazy { javaClass.canonicalName }
    /**
     * Built on first access with this controller passed in; every player call here goes through
     * its relationAssist.
     */
    val videoDelegate by lazy { CommonPlayerDelegate(this) }
    /**
     * Container and cover views of the chosen card; they stay null until a lookup matches a child,
     * and otherwise keep the last match.
     */
    private var videoContainer: FrameLayout? = null
    private var coverView: View? = null
    /**
     * Adapter position of the card being played; an initial lookup first resets it to -1.
     */
    var currentPlayPosition: Int = 0
    lateinit var feedCardAdapter: FeedPreviewAdapter

    override fun onPause() {

    }

    override fun onProviderDataError() {
    }

    override fun onDataSourceSet() {
    }

    fun onPlayPrepared() {
        locateTargetViewToPreview()
    }

    override fun onPlayComplete() {
    }

    override fun onPlayStart() {
        setCoverVisible(true)
    }

    fun pausePlayback(){
        if(videoDelegate.relationAssist.isPlaying) videoDelegate.relationAssist.pause()
    }

    /**
     * true makes the video container opaque and the cover transparent, and false does the reverse;
     * null views are skipped.
     */
    fun setCoverVisible(isVisible:Boolean){
        if(isVisible){
            videoContainer?.alpha = 1f
            coverView?.alpha = 0f
        }else{
            videoContainer?.alpha = 0f
            coverView?.alpha = 1f
        }
    }

    fun onPlayStop() {
        videoDelegate.relationAssist.stop()
    }



    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * Releases the player on destroy; because the delegate is a lazy val, the same released
     * instance is used afterwards.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        videoDelegate.release()
    }

    /**
     * Pauses only while playing, whereas onResume resumes unconditionally.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        pausePlayback()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        videoDelegate.relationAssist.resume()
    }

    internal fun locateTargetViewToPreview(initial: Boolean = false) {
        if (initial)
            currentPlayPosition = -1
        val rcFeedList = rootView.findViewById<RecyclerView>(R.id.viewFeedPreviewList)
        val layoutManager = rcFeedList.layoutManager as LinearLayoutManager
        // True once the last adapter item is on screen; only then can the bottom card win over the
        // middle one.
        val showPublish = layoutManager.findLastVisibleItemPosition() == feedCardAdapter.itemCount - 1
        val lastChild = rcFeedList.findViewHolderForAdapterPosition(feedCardAdapter.itemCount - 1)
        val lastItemView = if (showPublish) lastChild?.itemView else null
        val firstView = rcFeedList.findViewHolderForAdapterPosition(0)
        // Falls back to the screen width when position 0 has no bound holder, for example after
        // scrolling away from the top.
        val itemHeight = firstView?.itemView?.height ?: AppContext.getContext().resources.displayMetrics.widthPixels
        // Probes at half the screen width and at the screen middle shifted by a quarter item
        // height, upward unless the last card shows; with screen height 2000 and item height 800
        // the probe y is 800, or 1200 at the list end.
        val viewLocated = rcFeedList.findChildViewUnder(AppContext.getContext().resources.displayMetrics.widthPixels / 2f, (if (lastItemView == null) -itemHeight.toFloat() else itemHeight.toFloat()) / 4f + ScreenMetrics.getScreenWidthAndHeightPixels().heightPixels / 2f)
        val targetView: View? = if (lastItemView == null) {
            LogUtil.info(TAG,"locateTargetViewToPreview====>return viewLocated $viewLocated")
            viewLocated
        } else {
            val lastLocation = IntArray(2)
            lastItemView.getLocationOnScreen(lastLocation)
            val topOfLastItemView = lastLocation[1]
            LogUtil.debugWithTag(
                TAG,
                "locateTargetViewToPreview====>topOfLastItemView====>" + topOfLastItemView + "----" + ScreenMetrics.getScreenWidthAndHeightPixels().heightPixels / 2 + "----" + itemHeight / 2
            )
            // One child gives the view at adapter position 0, and two give the first completely
            // visible item. With more children, the last card wins once its top is above (screen
            // height + item height) / 2, which is 1400 for 2000 and 800.
            when (layoutManager.childCount) {
                1 -> layoutManager.findViewByPosition(0)
                2 -> {
                    val firstItemPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val itemViewFirst = rcFeedList.findViewHolderForAdapterPosition(firstItemPos)
                    itemViewFirst?.itemView
                }
                else -> if (topOfLastItemView < (ScreenMetrics.getScreenWidthAndHeightPixels().heightPixels + itemHeight).div(2)) {
                    LogUtil.info(TAG,"locateTargetViewToPreview====>return lastItemView $lastItemView")
                    lastItemView
                } else {
                    LogUtil.info(TAG,"locateTargetViewToPreview====>return viewLocated $viewLocated")
                    viewLocated
                }
            }
        }
        // -1 when no view was found; then nothing is bound or played and currentPlayPosition is
        // left as it was.
        val position = targetView?.let { rcFeedList.getChildAdapterPosition(it) } ?: -1
        AppendedValueLogger.appendAndLog(
            StringBuilder().append("locateTargetViewToPreview====>position ").append(position).append("  ---currentPlayPosition="),
            currentPlayPosition,
            TAG
        )
        if (position >= 0) {
            currentPlayPosition = position
            setCoverVisible(false)
            try {
                val count = rcFeedList.childCount
                LogUtil.debugWithTag(TAG, "count====$count")
                for (i in 0 until count) {
                    val view = rcFeedList.getChildAt(i)
                    // Children are matched through the BaseViewHolder stored in their tag,
                    // compared by layoutPosition; untagged views are skipped, and any throw ends
                    // the scan in the catch below.
                    if (view.tag != null) {
                        val viewHolder = view.tag as BaseViewHolder
                        if (viewHolder.layoutPosition == position) {
                            videoContainer = viewHolder.itemView.findViewById(R.id.viewFeedVideo)
                            coverView = viewHolder.itemView.findViewById(R.id.imageFeedVideoCovert)
                        }
                    }
                }
            } catch (e: Throwable) {
                LogUtil.debugWithTag(TAG, "getVideoView===>error=" + e.message + "---" + rcFeedList.childCount)
            }

            // Attaches the player to whichever container is held, which may be from an earlier
            // lookup if no child matched this time.
            videoContainer?.apply {
                videoDelegate.attachToContainer(this)
            }
            try {
                // Errors from getItem or the player are only logged, so the cover made visible
                // above stays shown.
                val item = feedCardAdapter.getItem(position)
                item?.apply {
                    val videoUrl = getVideoRealPath()
                    LogUtil.debugWithTag(
                        TAG,
                        "playCurrentMedia=====>videoUrl=" + videoUrl + " ---" + (videoContainer == null) + "  imageCover=" + (coverView == null)
                    )
                    val source = DataSource()
                    source.setUri(Uri.parse(videoUrl))
                    videoDelegate.relationAssist.setDataSource(source)
                    videoDelegate.relationAssist.play()
                    videoDelegate.relationAssist.play()
                }
            } catch (e: Throwable) {
                LogUtil.debugWithTag(TAG, "playCurrentMedia=====>error=" + e.message)
            }

        }

    }

}
