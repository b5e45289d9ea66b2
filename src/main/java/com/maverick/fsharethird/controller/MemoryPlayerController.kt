/*
 * Plays a horizontal carousel of memory previews through one shared video player, which is moved
 * into the container of whichever item is current, fed that item's URI and played. Lifecycle
 * callbacks pause, resume and destroy the player. Player events advance the carousel in a loop and
 * start a main-thread handler that polls playback position into a segmented progress bar. A
 * confirm dialog asks the view model to delete the feed; on success it removes the item, rebuilds
 * the bar's segments and calls onDeleteAll once the list is empty. currentPosition is the shared
 * index read by the scroll listener, the advance logic and the progress handler.
 */
package com.maverick.fsharethird.controller

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kk.taurus.playerbase.event.OnErrorEventListener
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.maverick.base.kotlin_ext.observeResult
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.fsharethird.adapter.MemoryPreviewAdapter
import com.maverick.fsharethird.adapter.MemoryPreviewViewHolder
import com.maverick.fsharethird.delegate.PlaybackCallback
import com.maverick.fsharethird.delegate.VideoPlayer
import com.maverick.fsharethird.viewmodel.MemoryPreviewViewModel
import com.maverick.fsharethird.widget.VideoSegmentProgressbar
import com.maverick.lobby.R

class MemoryPlayerController(
    private val memoryPreviewViewModel: MemoryPreviewViewModel,
    internal val playerAction: VideoPlayer,
    internal val recyclerViewMemoryPreview: RecyclerView,
    internal val feedId: String,
    internal val videoPlayProgress: VideoSegmentProgressbar,
    private val lifecycleOwner: LifecycleOwner,
    showUserInfo: Boolean,
    internal val enabled: Boolean,
    private val context: Context = recyclerViewMemoryPreview.context
) : DefaultLifecycleObserver, OnPlayerEventListener, OnErrorEventListener,
    PlaybackCallback {
    /**
     * Adapter index of the item that currently holds the player; it also picks which progress bar
     * segment is updated.
     */
    private var currentPosition = 0
    /**
     * Turning off horizontal scrolling stops the user from dragging between items; the code moves
     * the list with scrollToPosition instead.
     */
    internal val linearLayoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
        override fun canScrollHorizontally() = false
    }
    internal val adapter = MemoryPreviewAdapter(playerAction, this, showUserInfo)

    // Updates the segment progress bar and reschedules itself every 25 ms
    private val progressHandler =
        @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val progress =
                    ((1f * playerAction.currentPosition) / playerAction.duration)
                videoPlayProgress.updateProgress(currentPosition, progress)
                // Clearing any pending tick before queueing the next one keeps a single polling
                // loop, even if message 1 is sent again from onPlayerEvent.
                removeMessages(1)
                sendEmptyMessageDelayed(1, 25)
            }
        }
    /**
     * Receives the URL passed to onShowImage.
     */
    var itemSelectListener: ((String) -> Unit)? = null
    /**
     * Runs after a deletion leaves the adapter with no items.
     */
    var onDeleteAll: () -> Unit = { }

    init {
        playerAction.setOnPlayerEventListener(this)
        playerAction.setOnErrorEventListener(this)
        // Works only once scrolling settles; the holder type check skips cases where no item is
        // fully visible or its holder is not laid out.
        recyclerViewMemoryPreview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    val holder = recyclerViewMemoryPreview.findViewHolderForAdapterPosition(position)
                    if (holder is MemoryPreviewViewHolder) {
                        val item = adapter.items[position]
                        playerAction.pause()
                        playerAction.setDataSource(item.parseUri())
                        playerAction.attachContainerAndReplay(holder.previewContainer)
                        holder.setProgressVisible(true)
                        currentPosition = position
                    }
                }
            }
        })
    }

    override fun onPlayStart() {
        // With zero or one item there is nothing to advance to.
        if (adapter.itemCount > 1) {
            scrollToNext()
        }
    }

    private fun scrollToNext() {
        // Wraps around, e.g. with 3 items and currentPosition 2, position becomes 3, which is at
        // least 3, so it resets to 0.
        var position = currentPosition + 1
        if (position >= adapter.itemCount) {
            position = 0
        }
        recyclerViewMemoryPreview.scrollToPosition(position)
        currentPosition = position
        // Deferring the lookup until after the pending layout lets the holder for the new position
        // exist; the holder check leaves the player untouched if it still does not.
        recyclerViewMemoryPreview.post {
            val holder = recyclerViewMemoryPreview.findViewHolderForAdapterPosition(currentPosition)
            if (holder is MemoryPreviewViewHolder) {
                playerAction.attachContainer(holder.previewContainer)
                val url = adapter.items[currentPosition].parseUri()
                playerAction.setDataSource(url)
                playerAction.play()
                holder.setProgressVisible(true)
            }
        }
    }

    /**
     * Removing all handler messages stops the 25 ms progress loop from polling a destroyed player.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        playerAction.destroy()
        progressHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        playerAction.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        playerAction.resume()
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            // Advance to the next item
            -99016 ->
                scrollToNext()
            // Hide the visible item's progress and start tracking playback progress
            -99015 -> {
                val position = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val holder = recyclerViewMemoryPreview.findViewHolderForAdapterPosition(position)
                if (holder is MemoryPreviewViewHolder) {
                    holder.setProgressVisible(false)
                }
                progressHandler.sendEmptyMessage(1)
            }
        }
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
    }

    /**
     * Playback pauses while the dialog is shown, and either button dismisses it and resumes.
     */
    override fun onShowVideo(feedId: String, position: Int) {
        playerAction.pause()
        val dialog = CommonHintDialog(context)
            .showDialog(
                context.getString(R.string.memories_delete_warning_text),
                context.getString(R.string.common_cancel),
                context.getString(R.string.common_Delete),
                0,
                context.getColor(R.color.colorWhite),
                context.getColor(R.color.dialog_color_ff2e00)
            )
        dialog.setOnPositiveClick {
            // The delete is asynchronous: the dialog closes and playback resumes right away, and
            // the list is changed only when the result arrives.
            lifecycleOwner.observeResult(memoryPreviewViewModel.deleteFeed(feedId)) {
                // A false result leaves the items and the progress bar unchanged.
                if (it) {
                    adapter.removeItemAt(position)
                    adapter.notifyDataSetChanged()
                    // Resizes the segmented bar to the new item count.
                    videoPlayProgress.setupView(adapter.itemCount)
                    if (adapter.items.isEmpty()) {
                        onDeleteAll()
                    }
                }
            }
            dialog.dismiss()
            playerAction.resume()
        }
        dialog.setOnNegativeClick {
            dialog.dismiss()
            playerAction.resume()
        }
    }

    /**
     * Resumes the shared player.
     */
    override fun onPlayerClosed() {
        playerAction.resume()
    }

    override fun onShowImage(url: String, position: Int) {
        itemSelectListener?.invoke(url)
    }

    /**
     * Pauses the player without releasing it.
     */
    override fun onPlayerRelease() {
        playerAction.pause()
    }
}
