/*
 * Renders one row of a YouTube media list in one of three modes, chosen by bindTo: the video now
 * playing, a queued up-next video, or a suggestion. Each bind path first fills the shared cover,
 * title and channel views through updateBasicViews. It then sets which overlay buttons show and
 * wires their click listeners to the media list service or to an RxBus event. Button visibility
 * comes from the room service's role and permission checks, read at bind time. Every button
 * listener drops repeat taps inside a fixed interval, and network failures from service calls go
 * to one shared handler.
 */
package com.maverick.medialist.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.ApiResult
import com.maverick.base.entity.RoomPlayMediaInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.medialist.IMediaListProvider
import com.maverick.base.modules.medialist.RequestNextMediaItem
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.DateFormatManager
import com.maverick.lobby.R

import toast.ToastUtils

/**
 * Views are looked up by id on each bind rather than cached, so every bind reads the current
 * children of the inflated layout.
 */
class YouTubeMediaItemView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : ConstraintLayout(context, set) {
    /**
     * Holds the position passed to the most recent bindTo call, and stays -1 until the first bind.
     */
    private var position: Int = -1

    init {
        // Attaching the inflated layout to this view makes its children descendants of this view,
        // which is what lets the findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.media_item_view_of_youtube, this, true)
    }

    /**
     * Shows a toast only when the device reports no network, so any other failure passed here
     * produces no visible feedback.
     */
    private val onFailedDueToNetworkError : ((ApiResult.Failure) -> Unit) = {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.show(context, context.getString(R.string.Error_NetworkUnvailable))
        }
    }

    /**
     * Must be called for each item shown, since the row may be reused and each path overwrites the
     * visibility and listeners left by the previous item.
     */
    fun bindTo(item: YouTubeItem, position: Int) {
        this.position = position
        // The playing-item check comes first, so an item with this element id is shown as playing
        // even if its isUpNext flag is also set.
        if (item.elementId == "elementIdOfPlayingYouTube") {
            bindToPlayingYouTube(item)
        } else if (item.isUpNext) {
            bindToUpNextYouTube(item)
        } else {
            bindToSuggestedYouTube(item)
        }
    }

    /**
     * Returns without touching any view when the item has no video, leaving whatever the previous
     * bind showed.
     */
    private fun bindToPlayingYouTube(model: YouTubeItem) {
        val video = model.video ?: return
        updateBasicViews(video)
        findViewById<LinearLayout>(R.id.viewNowPlaying).setVisible(true)
        findViewById<LinearLayout>(R.id.viewYouTubeDuration).setVisible(false)
        findViewById<TextView>(R.id.textYouTubeAddedBy).text = model.nickname
        findViewById<LinearLayout>(R.id.viewYouTubeAddedBy).setVisible(
            !model.nickname.isNullOrBlank()
        )
        // The skip button is shown only to users with media control permission, and a tap asks for
        // the next YouTube item through an RxBus event rather than calling the media list service
        // directly.
        findViewById<FrameLayout>(R.id.viewYouTubeNext).apply {
            setVisible(hasMediaControlPermission)
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                // For example, a tap at 10,000 ms followed by one at 11,200 ms gives an elapsed
                // time of 1,200 ms, which is below 1,500, so the second tap is dropped, while a
                // tap at 11,600 ms would pass. Views that implement Checkable skip this interval.
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks that come within the interval
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 1500L || this is Checkable) {
                    setLastClickTime(uptimeMillis)
                    RxBus.getInstance().subject.onNext(RequestNextMediaItem(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE))
                }
            }
        }
        findViewById<FrameLayout>(R.id.viewYouTubeBump).setVisible(false)
        findViewById<FrameLayout>(R.id.viewYouTubeAdd).setVisible(false)
        findViewById<FrameLayout>(R.id.viewYouTubeDelete).setVisible(false)
        // Clearing the play listener keeps a tap on the playing row from starting playback of
        // whatever item used this row before.
        findViewById<FrameLayout>(R.id.viewClickToPlay).setOnClickListener(null)
    }

    private fun bindToSuggestedYouTube(model: YouTubeItem) {
        // A suggestion without a video only hides its buttons and clears the play listener, as
        // this row is recycled between positions.
        val video = model.video ?: run {
            findViewById<FrameLayout>(R.id.viewYouTubeNext).setVisible(false)
            findViewById<FrameLayout>(R.id.viewYouTubeBump).setVisible(false)
            findViewById<FrameLayout>(R.id.viewYouTubeAdd).setVisible(false)
            findViewById<FrameLayout>(R.id.viewYouTubeDelete).setVisible(false)
            findViewById<FrameLayout>(R.id.viewClickToPlay).setOnClickListener(null)
            return
        }
        updateBasicViews(video)

        findViewById<LinearLayout>(R.id.viewNowPlaying).setVisible(false)
        findViewById<LinearLayout>(R.id.viewYouTubePlayStatus).setVisible(true)
        updatePlayStatus(model = model, video = video)
        findViewById<FrameLayout>(R.id.viewYouTubeNext).setVisible(false)
        findViewById<FrameLayout>(R.id.viewYouTubeBump).setVisible(false)
        findViewById<FrameLayout>(R.id.viewClickToPlay).setOnClickListener(null)
        // The add button is hidden for audience members. An accepted tap moves the suggestion into
        // the playlist by its seqId and, in the same listener, reports the add to analytics.
        findViewById<FrameLayout>(R.id.viewYouTubeAdd).apply {
            setVisible(!isAudience)
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                // Here the interval is 500 ms, a third of the skip button's, so two taps 600 ms
                // apart both go through.
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    setLastClickTime(uptimeMillis)
                    MediaListModule.getService().moveSuggestToPlaylist(
                        LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE,
                        id = model.seqId,
                        onError = onFailedDueToNetworkError
                    )
                    RoomAmp.reportAddToQueue(RoomPlayMediaInfo("YouTube", model.videoTitle, model.videoId, "Yes"))
                }
            }
        }
        // The delete button is hidden for suggestions, though its listener is still attached, and
        // a tap on it removes the suggestion by seqId.
        findViewById<FrameLayout>(R.id.viewYouTubeDelete).apply {
            setVisible(false)
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    setLastClickTime(uptimeMillis)
                    MediaListModule.getService().removeFromSuggestedList(
                        LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE,
                        id = model.seqId,
                        onError = onFailedDueToNetworkError
                    )
                }
            }
        }

    }

    private fun bindToUpNextYouTube(model: YouTubeItem) {
        val video = model.video ?: return
        updateBasicViews(video)

        findViewById<LinearLayout>(R.id.viewNowPlaying).setVisible(false)
        findViewById<LinearLayout>(R.id.viewYouTubePlayStatus).setVisible(true)

        updatePlayStatus(model = model, video = video)
        findViewById<FrameLayout>(R.id.viewYouTubeNext).setVisible(false)
        findViewById<FrameLayout>(R.id.viewYouTubeAdd).setVisible(false)
        // Bump and delete use the same permission check as the playing row's skip button.
        findViewById<FrameLayout>(R.id.viewYouTubeBump).apply {
            setVisible(hasMediaControlPermission)
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    setLastClickTime(uptimeMillis)
                    // Finds the item's place in the visible up-next queue by seqId at tap time,
                    // not at bind time, so the result reflects the queue as it is when tapped.
                    val index = MediaListModule.getService()
                        .getVisibleUpNextQueue(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)
                        .indexOfFirst { it.seqId == model.seqId }
                    // Index 0 means the item already heads the queue, and -1 means it is no longer
                    // listed. In both cases no bump request is sent, and one goes out only for
                    // index 1 or more.
                    if (index > 0) {
                        MediaListModule.getService().bumpMedia(
                            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE,
                            id = model.seqId, onError = onFailedDueToNetworkError
                        )
                    }
                }
            }
        }
        findViewById<FrameLayout>(R.id.viewYouTubeDelete).apply {
            setVisible(hasMediaControlPermission)
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    setLastClickTime(uptimeMillis)
                    MediaListModule.getService().removeFromUpNextList(
                        LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE,
                        id = model.seqId, onError = onFailedDueToNetworkError
                    )
                }
            }
        }
        // Other bind paths clear this listener, so on a recycled row it never points at the item
        // bound earlier.
        findViewById<FrameLayout>(R.id.viewClickToPlay).apply {
            setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 500L || this is Checkable) {
                    setLastClickTime(uptimeMillis)
                    // A tap on the row body asks the service to play this item from the up-next
                    // queue. This is the only bind path that gives the row a play listener.
                    MediaListModule.getService().tryMediaPlayback(
                        type = LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE, id = model.seqId,
                        queueType = IMediaListProvider.MediaQueueType.UpNext,
                        onError = onFailedDueToNetworkError
                    )
                }
            }
        }
    }

    /**
     * Each read calls the room service, so a row's buttons reflect the permission at the moment of
     * binding, and a later change shows only after the next bind.
     */
    private val hasMediaControlPermission
        get() = RoomModule.getService().hasMediaControlPermission()

    private val isAudience
        get() = RoomModule.getService().isMyRoleAudience()

    /**
     * The placeholder drawable shows while loading and also replaces the cover when loading fails,
     * so neither a slow nor a failed load leaves the earlier item's image in place.
     */
    private fun updateBasicViews(video: YouTubeVideo) {
        GlideUtils.with(findViewById<ImageView>(R.id.imageYouTubeCover))
            .load(video.availableThumbUrl)
            .error(R.drawable.share_youtube_placeholder)
            .placeholder(R.drawable.share_youtube_placeholder)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(findViewById<ImageView>(R.id.imageYouTubeCover))
        findViewById<TextView>(R.id.textYouTubeVideoTitle).text = video.title
        findViewById<TextView>(R.id.textYouTubeVideoUsername).text = video.channelTitle
    }

    private fun updatePlayStatus(model: YouTubeItem, video: YouTubeVideo) {
        // The play count is hidden for every item bound through this method.
        findViewById<LinearLayout>(R.id.viewYouTubePlayCount).setVisible(false)
        findViewById<TextView>(R.id.textYouTubeDuration).text =
            DateFormatManager.formatIsoDuration(video.duration)
        // The duration text is formatted even when blank, but its row is shown only for a
        // non-blank duration.
        findViewById<LinearLayout>(R.id.viewYouTubeDuration).setVisible(
            !video.duration.isNullOrBlank()
        )

        // As on the playing row, the name of the user who added the video shows only when it is
        // non-blank.
        findViewById<TextView>(R.id.textYouTubeAddedBy).text = model.nickname
        findViewById<LinearLayout>(R.id.viewYouTubeAddedBy).setVisible(
            !model.nickname.isNullOrBlank()
        )
    }
}
