/*
 * Renders one SoundCloud entry of a room's media list and wires its action buttons. bindTo picks
 * one of three modes: now playing, when elementId equals a fixed marker string; up next; or
 * otherwise suggested. Each mode fills the cover and texts through updateBasicViews, shows or
 * hides the action buttons by the viewer's media-control permission or audience role, and attaches
 * debounced click listeners. These listeners either call MediaListModule.service with the item's
 * seqId and one shared error closure, or post an event on RxBus.
 */
package com.maverick.medialist.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.RoomPlayMediaInfo
import com.maverick.base.kotlin_ext.formatCompactCount
import com.maverick.base.kotlin_ext.parseIntOrDefault
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.updateLastClickTime
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.medialist.IMediaListProvider
import com.maverick.base.modules.medialist.RequestNextMediaItem
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.proto.LobbyProto.MediaType
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.DateFormatManager
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.media_item_view_of_soundcloud.view.*
import tracks.TrackUtils

class SoundCloudMediaItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Built once per view from its context and passed as onError to every MediaListModule.service
     * call this view makes.
     */
    private val onFailedDueToNetworkError = SoundCloudMediaItemViewOnFailedDueToNetworkErrorClosure(context)

    /**
     * In playing mode, play count and duration stay hidden, and Next is the only action that can
     * show, only for users with media control permission. Next does not call the service; it posts
     * RequestNextMediaItem on RxBus for whichever subscriber moves the queue on.
     */
    private fun bindToPlayingSoundCloud(item: SoundCloudItem) {
        updateBasicViews(item)
        viewSoundCloudNowPlaying.setVisible(true)
        viewSoundCloudPlayCount.setVisible(false)
        viewSoundCloudDuration.setVisible(false)
        textSoundCloudAddedBy.text = item.nickname
        viewSoundCloudAddedBy.setVisible(!item.nickname.isNullOrBlank())

        viewNextSoundCloud.setVisible(hasMediaControlPermission)
        viewBumpSoundCloud.setVisible(false)
        viewAddSoundCloud.setVisible(false)
        viewDeleteSoundCloud.setVisible(false)

        val nextButton = viewNextSoundCloud
        nextButton.setOnClickListener { clicked ->
            ClickLogUtil.logClick(clicked, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // Ignore repeated taps that arrive within the debounce interval
            if (ClickTimeTracker.elapsedSinceLastClick(nextButton, uptimeMillis) > 1500L || nextButton is Checkable) {
                // Only accepted taps refresh the timestamp, so the 1500 ms window runs from the
                // last accepted tap: after an accepted tap at 0 ms, a tap at 1200 ms is ignored
                // and one at 1600 ms goes through.
                nextButton.updateLastClickTime(uptimeMillis)
                RxBus.getInstance().subject.onNext(RequestNextMediaItem(MediaType.MEDIA_TYPE_SOUNDCLOUD))
            }
        }
    }

    /**
     * In suggested mode, Add is the only action that can show, and it is hidden for the audience
     * role.
     */
    private fun bindToSuggestedSoundCloud(item: SoundCloudItem) {
        // A suggestion without a track is left unbound apart from hiding its buttons, which
        // matters because this view is recycled between positions.
        item.track ?: run {
            viewNextSoundCloud.setVisible(false)
            viewBumpSoundCloud.setVisible(false)
            viewAddSoundCloud.setVisible(false)
            viewDeleteSoundCloud.setVisible(false)
            return
        }

        updateBasicViews(item)
        viewSoundCloudNowPlaying.setVisible(false)
        updatePlayStatus(item)

        viewNextSoundCloud.setVisible(false)
        viewBumpSoundCloud.setVisible(false)
        viewAddSoundCloud.setVisible(!isAudience())
        viewDeleteSoundCloud.setVisible(false)

        val addButton = viewAddSoundCloud
        addButton.setOnClickListener { clicked ->
            ClickLogUtil.logClick(clicked, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(addButton, uptimeMillis) > 500L || addButton is Checkable) {
                addButton.updateLastClickTime(uptimeMillis)
                // The analytics report below is sent right after the move request is issued; this
                // code does not make it depend on whether onError fires.
                MediaListModule.service.moveSuggestToPlaylist(
                    MediaType.MEDIA_TYPE_SOUNDCLOUD, item.seqId, onError = onFailedDueToNetworkError
                )
                RoomAmp.reportAddToQueue(
                    RoomPlayMediaInfo(
                        "SoundCloud", item.trackTitle, item.trackId, "Yes"
                    )
                )
            }
        }

        val deleteButton = viewDeleteSoundCloud
        deleteButton.setOnClickListener { clicked ->
            ClickLogUtil.logClick(clicked, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(deleteButton, uptimeMillis) > 500L || deleteButton is Checkable) {
                deleteButton.updateLastClickTime(uptimeMillis)
                MediaListModule.service.removeFromSuggestedList(
                    MediaType.MEDIA_TYPE_SOUNDCLOUD, item.seqId, onError = onFailedDueToNetworkError
                )
            }
        }
    }

    /**
     * Up-next mode is the only one that attaches a listener to viewClickToPlay. Bump and Delete
     * show only for users with media control permission.
     */
    private fun bindToUpNextSoundCloud(item: SoundCloudItem) {
        updateBasicViews(item)
        viewSoundCloudNowPlaying.setVisible(false)
        updatePlayStatus(item)

        viewNextSoundCloud.setVisible(false)
        viewAddSoundCloud.setVisible(false)
        viewBumpSoundCloud.setVisible(hasMediaControlPermission)
        viewDeleteSoundCloud.setVisible(hasMediaControlPermission)

        val bumpButton = viewBumpSoundCloud
        bumpButton.setOnClickListener { clicked ->
            ClickLogUtil.logClick(clicked, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(bumpButton, uptimeMillis) > 500L || bumpButton is Checkable) {
                bumpButton.updateLastClickTime(uptimeMillis)
                // The position is looked up in the visible up-next queue at click time. A bump is
                // sent only when the index is above 0: an item already first (index 0) or no
                // longer in the queue (index -1) sends nothing.
                val index = MediaListModule.service.getVisibleUpNextQueue(MediaType.MEDIA_TYPE_SOUNDCLOUD)
                    .indexOfFirst { it.seqId == item.seqId }
                if (index > 0) {
                    MediaListModule.service.bumpMedia(
                        MediaType.MEDIA_TYPE_SOUNDCLOUD, item.seqId, onError = onFailedDueToNetworkError
                    )
                }
            }
        }

        val deleteButton = viewDeleteSoundCloud
        deleteButton.setOnClickListener { clicked ->
            ClickLogUtil.logClick(clicked, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(deleteButton, uptimeMillis) > 500L || deleteButton is Checkable) {
                deleteButton.updateLastClickTime(uptimeMillis)
                MediaListModule.service.removeFromUpNextList(
                    MediaType.MEDIA_TYPE_SOUNDCLOUD, item.seqId, onError = onFailedDueToNetworkError
                )
            }
        }

        val playButton = viewClickToPlay
        playButton.setOnClickListener { clicked ->
            ClickLogUtil.logClick(clicked, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(playButton, uptimeMillis) > 500L || playButton is Checkable) {
                playButton.updateLastClickTime(uptimeMillis)
                // Playback is requested from the UpNext queue by seqId, not by list position.
                MediaListModule.service.tryMediaPlayback(
                    MediaType.MEDIA_TYPE_SOUNDCLOUD, item.seqId, IMediaListProvider.MediaQueueType.UpNext, onError = onFailedDueToNetworkError
                )
            }
        }
    }

    /**
     * This re-queries the room service on each read, but it is read only while binding. Button
     * visibility therefore reflects the permission as of the last bindTo.
     */
    private val hasMediaControlPermission: Boolean
        get() = RoomModule.service.hasMediaControlPermission()

    private fun isAudience() = RoomModule.service.isMyRoleAudience()

    private fun updateBasicViews(item: SoundCloudItem) {
        // Without a track, the cover, title and username keep whatever an earlier binding of this
        // recycled view left in them.
        val track = item.track ?: return
        GlideUtils.with(imageSoundCloudCover)
            .load(TrackUtils.getArtworkUrl(track))
            .error(R.drawable.ic_room_defaultcover)
            .placeholder(R.drawable.ic_room_defaultcover)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(imageSoundCloudCover)
        textSoundCloudSongTitle.text = item.trackTitle
        // Falls back to the nickname of whoever added the item when the track has no user or the
        // user has no username.
        textSoundCloudSongUsername.text = track.user?.username ?: item.nickname
    }

    private fun updatePlayStatus(item: SoundCloudItem) {
        val track = item.track ?: return
        // The count is formatted from its string form. The row is shown only for a count above 0,
        // so a track with 0 plays hides it.
        textSoundCloudPlayCount.text = formatCompactCount(track.playback_count.toString())
        viewSoundCloudPlayCount.setVisible(track.playback_count > 0)
        // The duration string is parsed as milliseconds and divided by 1000, so "215000" is
        // formatted as 215 seconds. A string that cannot be parsed formats as 0, while the row's
        // visibility checks only that the string is not blank.
        textSoundCloudDuration.text = DateFormatManager.formatDuration(track.duration.parseIntOrDefault(0) / 1000)
        viewSoundCloudDuration.setVisible(!track.duration.isNullOrBlank())
        textSoundCloudAddedBy.text = item.nickname
        viewSoundCloudAddedBy.setVisible(!item.nickname.isNullOrBlank())
    }

    /**
     * Clearing the play listener first matters because only up-next mode sets it. Without this, a
     * recycled view bound to a playing or suggested item would still start the previous item. The
     * playing check comes first, so a playing item flagged isUpNext still binds as playing.
     */
    fun bindTo(item: SoundCloudItem, position: Int) {
        this.position = position
        viewClickToPlay.setOnClickListener(null)
        when {
            item.elementId == "elementIdOfPlayingSoundCloud" -> {
                bindToPlayingSoundCloud(item)
            }
            item.isUpNext -> {
                bindToUpNextSoundCloud(item)
            }
            else -> {
                bindToSuggestedSoundCloud(item)
            }
        }
    }

    /**
     * Attaches the inflated layout to this view, which the synthetic view references used by the
     * bind methods rely on. onFailedDueToNetworkError, declared above, is initialised before this
     * block runs.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.media_item_view_of_soundcloud, this, true)
    }

    /**
     * Stays -1 until the first bindTo call stores the adapter position.
     */
    private var position = -1
}
