/*
 * Shows one YouTube or SoundCloud media item as a card and turns a tap into a request to create a
 * room with that item. A styled boolean attribute picks a small or a regular layout. The
 * constructor reads that attribute and inflates the chosen layout once. After that, the view
 * getters look up the matching set of ids on every access. bindTo must be called to install the
 * click listener and to fill the thumbnail, type icon, title and subtitle. The listener throttles
 * taps before posting a CreateRoomWithMediaItem event on RxBus.
 */
package com.maverick.common.profile.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.updateLastClickTime
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.StyleableIds
import com.maverick.lobby.R
import app.lobby.event.CreateRoomWithMediaItem
import tracks.TrackUtils

class ActivityMediaItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * Fixed at construction. It decides both which layout is inflated and which of the two id sets
     * the view getters use.
     */
    private val useSmallLayout: Boolean

    init {
        val attributes =
            context.obtainStyledAttributes(attrs, StyleableIds.singleAttrIds, 0, 0)
        // Index 0 is the only attribute read from singleAttrIds. If the attribute is absent, the
        // regular layout is used.
        useSmallLayout = attributes.getBoolean(0, false)
        attributes.recycle()

        if (useSmallLayout) {
            LayoutInflater.from(context).inflate(R.layout.view_activity_media_item_small, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_activity_media_item, this, true)
        }

        background = null
    }

    /**
     * logBefore and logAfter only decide whether performClickFeedback runs before or after the
     * throttle check. The event is posted only when the click passes the throttle.
     */
    class ClickListener(
        private val logBefore: Boolean, private val targetView: View,
        private val throttleMillis: Long,
        private val logAfter: Boolean, private val mediaItem: AbstractMediaItem
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
            if (logBefore) {
                performClickFeedback()
            }
            val uptimeMillis = SystemClock.uptimeMillis()
            // This is the interval since the last accepted click on targetView. With the 2000 ms
            // window from bindTo, clicks at 10000 and 11500 ms give an interval of 1500, so the
            // second is dropped. A click at 12500 gives 2500 and is accepted, because dropped
            // clicks do not update the stored time.
            val clickTimesDelta = ClickTimeTracker.getClickInterval(targetView, uptimeMillis)
            // Ignore repeated clicks within the throttle window, except for checkable views
            if (clickTimesDelta > throttleMillis || targetView is Checkable) {
                updateLastClickTime(targetView, uptimeMillis)
                if (logAfter) {
                    performClickFeedback()
                }
                RxBus.getInstance().subject.onNext(CreateRoomWithMediaItem(mediaItem.raw, "Activity", true))
            }
        }

    }

    /**
     * Looked up on each access rather than cached. The id is chosen to match the inflated layout,
     * and the other three getters below work the same way.
     */
    private val imageMediaPreview: ImageView
        get() {
            return findViewById(if (useSmallLayout) R.id.imageMediaPreview_sm else R.id.imageMediaPreview)
        }

    private val textMediaTitle: TextView
        get() {
            return findViewById(if (useSmallLayout) R.id.textMediaTitle_sm else R.id.textMediaTitle)
        }

    private val textMediaSubtitle: TextView
        get() {
            return findViewById(if (useSmallLayout) R.id.textMediaSubtitle_sm else R.id.textMediaSubtitle)
        }

    private val imageMediaType: ImageView
        get() {
            return findViewById(if (useSmallLayout) R.id.imageMediaType_sm else R.id.imageMediaType)
        }

    fun bindTo(mediaItem: AbstractMediaItem) {
        // A new listener is created on each bind, so a reused view posts the item it currently
        // shows.
        setOnClickListener(ClickListener(false, this, 2000L, false, mediaItem))

        // For any other media type the listener is still installed, but the previous thumbnail and
        // text stay in place.
        when (mediaItem.type) {
            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE -> {
                updateForYouTubeItem(mediaItem as YouTubeItem)
            }
            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD -> {
                updateForSoundCloudItem(mediaItem as SoundCloudItem)
            }
            else -> {
            }
        }
    }

    private fun updateForYouTubeItem(item: YouTubeItem) {
        // Without a video nothing is updated, so the views keep whatever they showed before.
        item.video?.let {
            GlideUtils.with(imageMediaPreview)
                .loadDrawableByPath(it.availableThumbUrl)
                .error(R.drawable.share_youtube_placeholder)
                .placeholder(R.drawable.share_youtube_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(imageMediaPreview)
            imageMediaType.setImageResource(R.drawable.ic_youtube_mono_dark)

            textMediaTitle.text = it.title
            textMediaSubtitle.text = it.channelTitle
        }
    }

    private fun updateForSoundCloudItem(item: SoundCloudItem) {
        item.track?.let {
            val request = GlideUtils.with(imageMediaPreview)
                .asDrawable()
                .load(TrackUtils.getArtworkUrl(it))
                .error(R.drawable.ic_room_defaultcover)
                .placeholder(R.drawable.ic_room_defaultcover)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
            request.lock()
            request.into(imageMediaPreview)

            imageMediaType.setImageResource(R.drawable.ic_soundcloud_mono_dark)

            textMediaTitle.text = item.trackTitle
            // Falls back to the item's nickname when the track has no user or the user has no
            // username.
            textMediaSubtitle.text = it.user?.username ?: item.nickname
        }
    }
}
