/*
 * Renders one speaker seat in a room as a ConstraintLayout cell: avatar, badge and streak,
 * voice-state icons, talking highlight, follow buttons, video canvas, photo overlay and a
 * one-person overlay. bindTo runs every updater and rewires the click handlers, while
 * bindToPartial refreshes only voice state, background and follow views. roomViewActionManager
 * must be assigned before any bind, because the room manager, image cache, size manager and video
 * controller are all read through it. The Glide target kept in `target` is cleared before each new
 * avatar load and in onViewRecycled, and the highlight scheduler is cancelled on detach.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.chat.canFollow
import app.chat.isFriend
import app.mapper.ProtoMapper
import app.room.mode.RoomModeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.maverick.base.kotlin_ext.Scheduler
import com.maverick.base.kotlin_ext.ShowAndAutoHideViewDelegate
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.inflateViewStub
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room.isRobotUser
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.util.BitmapCache
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.VoiceState
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.videochat.controller.VideoChatUiController
import kotlinx.android.synthetic.main.seat_of_speaker_view.view.*

class SeatOfSpeakerView : ConstraintLayout {
    // Delegates with null attrs to the constructor that inflates the layout.
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {

        // Inflating with attachToRoot true makes the layout's children part of this view, so the
        // synthetic view references used below resolve; it must run before the highlight delegate
        // is built, since that delegate takes viewTalkingHighlight.
        LayoutInflater.from(context).inflate(R.layout.seat_of_speaker_view, this, true)
        // Whenever the delegate shows the highlight, its callback applies the same mask and alpha
        // settings that updateSeatBackground uses for active voice states.
        showAndHideTalkingHighlightView = ShowAndAutoHideViewDelegate(
            viewTalkingHighlight,
            0L,
            false,
            onBeShown = {
                viewMaskTop.setVisible(false)
                viewMaskBottom.setVisible(true)
                viewSpeakerAvatar.alpha = 1F
            }
        )
    }

    // Lateinit, so reading any getter below before assignment throws
    // UninitializedPropertyAccessException.
    lateinit var roomViewActionManager: RoomUiDelegate

    // Getter, not a stored field: every access reads the cache from the current delegate.
    internal val bmpCache: BitmapCache<String>
        get() {
            return roomViewActionManager.imageCache
        }

    private val speakerImageSizePercentageManager: SpeakerImageSizePercentageManager
        get() {
            return roomViewActionManager.speakerImageSizePercentageManager
        }

    private val videoChatUiController: VideoChatUiController?
        get() = roomViewActionManager.getVideoChatUiController()

    // Computed once, on first access, by the closure built from this view's context.
    private val backgroundSize: Int by lazy(SeatOfSpeakerViewBackgroundSizeClosure2(context))

    // Last Glide target used for the avatar, kept so it can be cleared before the next load or on
    // recycling.
    private var target: CustomTarget<Drawable>? = null

    // Set only after the one-person stub inflates; stays null while the seat count has never been
    // 1.
    private var oneManOverlayView: SeatOneManOverlayView? = null

    // Assigned once in the constructor.
    private val showAndHideTalkingHighlightView: Scheduler

    // Missing or offline metadata hides the talking highlight; online metadata leaves it as it is.
    private fun updateConnectingStatus(seat: Seat) {
        val metaData = seat.metaData
        if (metaData != null && !metaData.isOffline) {
            // keep status
        } else {
            viewTalkingHighlight.setVisible(false)
        }
    }

    private fun updateFollowView(seat: Seat) {

        // Robot users, guest seats and a room lock value of 0 hide both follow buttons.
        if (seat.user.isRobotUser() || seat.isGuestUser || roomManager.getRoomLock() == 0) {
            viewSpeakerFollow.setVisible(false)
            viewSpeakerFollowRequested.setVisible(false)
        } else {
            val user = AppUserManager.getCachedUser(seat.userId)
            if (user != null) {
                // Your own seat, an audience or speaker relationship, or a video-chat focused seat
                // also hides both buttons.
                if (LoginUtil.isCurrentUser(user.uid)
                    || RoomModeUtils.isAudienceOrSpeaker(user.relationship)
                    || seat.isVideoChatFocused
                ) {
                    viewSpeakerFollow.setVisible(false)
                    viewSpeakerFollowRequested.setVisible(false)
                } else if (user.canFollow()) {
                    viewSpeakerFollow.setVisible(false)
                    viewSpeakerFollowRequested.setVisible(true)
                } else {
                    viewSpeakerFollow.setVisible(true)
                    viewSpeakerFollowRequested.setVisible(false)
                }
            } else {
                // The cache is read once more; if it still returns no user, the plain follow
                // button is shown.
                val userAgain = AppUserManager.getCachedUser(seat.userId)
                if (userAgain != null) {
                    if (userAgain.canFollow()) {
                        viewSpeakerFollow.setVisible(false)
                        viewSpeakerFollowRequested.setVisible(true)
                    } else {
                        viewSpeakerFollow.setVisible(true)
                        viewSpeakerFollowRequested.setVisible(false)
                    }
                } else {
                    viewSpeakerFollow.setVisible(true)
                    viewSpeakerFollowRequested.setVisible(false)
                }
            }

        }
    }

    private fun updateSeatBackground(seat: Seat) {
        // Only these four states reset the masks and avatar alpha; any other state leaves them as
        // previously set.
        when (roomManager.getVoiceState(seat.rtcUid)) {
            VoiceState.REGULAR, VoiceState.TALKING, VoiceState.MUTED, VoiceState.MUTED_BY_ME -> {
                viewMaskTop.setVisible(false)
                viewMaskBottom.setVisible(true)
                viewSpeakerAvatar.alpha = 1F
            }
            else -> {
            }
        }
    }

    private fun updateSeatVoiceState(seat: Seat) {
        // Each known state sets both the badge icon and the poor-signal icon; unlisted states
        // change neither here.
        when (roomManager.getVoiceState(seat.rtcUid)) {
            VoiceState.REGULAR -> {
                imageSpeakerVoiceState.setVisible(false)
                imageSpeakerPoorSignal.setVisible(false)
                viewTalkingHighlight.setVisible(false)
            }
            VoiceState.TALKING -> {
                imageSpeakerPoorSignal.setVisible(false)

                imageSpeakerVoiceState.setVisible(false)

                // Talking hides both icons and hands 600L to the highlight scheduler, whereas
                // muted states hand it 0L.
                showAndHideTalkingHighlightView.schedule(600L)
            }
            VoiceState.MUTED -> {
                imageSpeakerVoiceState.setImageResource(R.drawable.ic_roombadge_muted)

                // The highlight is then hidden directly, so a muted seat shows the badge icon and
                // no highlight.
                showAndHideTalkingHighlightView.schedule(0L)

                viewTalkingHighlight.setVisible(false)

                imageSpeakerPoorSignal.setVisible(false)

                imageSpeakerVoiceState.setVisible(true)
            }
            VoiceState.MUTED_BY_ME -> {
                imageSpeakerVoiceState.setImageResource(R.drawable.ic_roombadge_muteother)

                showAndHideTalkingHighlightView.schedule(0L)

                viewTalkingHighlight.setVisible(false)

                imageSpeakerPoorSignal.setVisible(false)

                imageSpeakerVoiceState.setVisible(true)
            }
            else -> {
            }
        }

        // Runs after the state switch, so missing or offline metadata hides the highlight whatever
        // the voice state.
        val metaData = seat.metaData
        if (metaData != null && !metaData.isOffline) {
            // keep status
        } else {
            viewTalkingHighlight.setVisible(false)
        }


    }

    private fun updateSizeOfIndicatorViews(seat: Seat, vararg views: View) {
        // A span size of 4 gives 28 dp icons and any other span gives 34 dp; e.g. a seat moving
        // from span 4 to span 6 grows its icons from 28 to 34 dp.
        val size = if (roomManager.spanSizeStrategy.getSpanSize(seat) == 4) {
            28.dp
        } else {
            34.dp
        }

        views.forEach {
            // Only width is compared, since both sides are always written together; reassigning
            // layoutParams makes the view request a new layout.
            if (it.layoutParams.width != size) {
                it.layoutParams.let { layoutParams ->
                    layoutParams.width = size
                    layoutParams.height = size
                    it.layoutParams = layoutParams
                }
            }
        }
    }

    private fun updateSpeakerBadge(seat: Seat) {
        // Video-chat focus hides the badge before any other rule is checked.
        if (seat.isVideoChatFocused) {
            viewBadgeContainer.setVisible(false)
            return
        }
        // Your own seat or a speaker-mode relationship always shows badge and streak; other seats
        // show them only for cached friends.
        if (seat.isMySeat() || RoomModeUtils.isSpeakerMode(seat.relationship)) {
            viewBadgeContainer.setVisible(true)

            // When the seat's user is the cached user, that cached object feeds the badge;
            // otherwise the seat's proto user is mapped.
            if (UserManager.isCachedUser(seat.user.uid)) {
                viewSpeakerBadgeView.setData(
                    UserManager.cachedUser
                )
            } else {
                viewSpeakerBadgeView.setData(
                    ProtoMapper.toUserWithFlag(seat.user)
                )
            }

            viewStreakInRoom.setVisible(true)
             // The streak is configured from the seat's fire and extinguish time, scaled to 0.7.
             viewStreakInRoom
                .setFire(seat.fire)
                .setFireExtinguishAt(seat.fireExtinguishAt)
                .setScale(0.7f)
                .setBackground(R.drawable.shape_black50_corners360)
        } else {
            val user = AppUserManager.getCachedUser(seat.userId)
            if (user != null && user.isFriend()) {
                viewBadgeContainer.setVisible(true)

                if (UserManager.isCachedUser(seat.user.uid)) {
                    viewSpeakerBadgeView.setData(
                        UserManager.cachedUser
                    )
                } else {
                    viewSpeakerBadgeView.setData(
                        ProtoMapper.toUserWithFlag(seat.user)
                    )
                }


                viewStreakInRoom.setVisible(true)
                 viewStreakInRoom
                    .setFire(seat.fire)
                    .setFireExtinguishAt(seat.fireExtinguishAt)
                    .setScale(0.7f)
                    .setBackground(R.drawable.shape_black50_corners360)

            } else {
                // Non-friends and users missing from the cache get no badge.
                viewBadgeContainer.setVisible(false)
            }
        }
    }

    private fun updateSpeakerImageConstraints(seat: Seat) {
        val originalLayoutParamsMiddleLine =
            guidelineMiddle.layoutParams as ConstraintLayout.LayoutParams
        // Current guideline fraction, compared with the computed one so unchanged values cause no
        // layout update.
        val originalImageSizePercent = originalLayoutParamsMiddleLine.guidePercent
        val newImageSizePercent = speakerImageSizePercentageManager.computeImageSizePercent(seat)

        val originalLayoutParams =
            viewSpeakerAvatar.layoutParams as ConstraintLayout.LayoutParams
        val originalStrategyPercent = originalLayoutParams.matchConstraintPercentWidth
        val newStrategyPercent = speakerImageSizePercentageManager.computeStrategyPercent(seat)



        if (newImageSizePercent != originalImageSizePercent) {
            guidelineMiddle.setGuidelinePercent(newImageSizePercent)
        }

        if (newStrategyPercent != originalStrategyPercent) {
            // Width and height percent are written together with the same value.
            viewSpeakerAvatar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = newStrategyPercent
                matchConstraintPercentHeight = newStrategyPercent
            }
        }
    }

    private fun updateSpeakerImage(seat: Seat) {
        val originalLayoutParamsMiddleLine =
            guidelineMiddle.layoutParams as ConstraintLayout.LayoutParams
        val originalImageSizePercent = originalLayoutParamsMiddleLine.guidePercent
        val newImageSizePercent = speakerImageSizePercentageManager.computeImageSizePercent(seat)

        val originalLayoutParams =
            viewSpeakerAvatar.layoutParams as ConstraintLayout.LayoutParams
        val originalStrategyPercent = originalLayoutParams.matchConstraintPercentWidth
        val newStrategyPercent = speakerImageSizePercentageManager.computeStrategyPercent(seat)



        if (newImageSizePercent != originalImageSizePercent) {
            guidelineMiddle.setGuidelinePercent(newImageSizePercent)
        }

        if (newStrategyPercent != originalStrategyPercent) {
            viewSpeakerAvatar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = newStrategyPercent
                matchConstraintPercentHeight = newStrategyPercent
            }
        }
        // Inside this block `this` is the cached user and may be null; seat fields are the
        // fallback.
        with(AppUserManager.getCachedUser(seat.userId)) {
            // Prefers the cached user's profilePhoto, then the seat's; the background photo below
            // follows the same rule.
            val icon = if (this != null && !profilePhoto.isNullOrEmpty()) {
                profilePhoto
            } else {
                seat.profilePhoto
            }

            val background =

                if (this != null && !userProfilePhoto.isNullOrEmpty()) {
                    userProfilePhoto
                } else {
                    seat.userProfilePhoto
                }

            imageSpeaker.setRadius(360.dp)
            imageSpeaker.setImage(
                background,
                R.drawable.base_avatar_placeholder_white,
                R.drawable.base_avatar_placeholder_white
            )

            // Clearing the previous target cancels its request, so a slow load for a seat bound
            // earlier cannot land in this view after reuse.
            target?.let { (Glide.with(this@SeatOfSpeakerView) as GlideRequests).clear(it) }
            val speakerImageTarget =
                SeatOfSpeakerViewUpdateSpeakerImageClosure(this@SeatOfSpeakerView, icon, backgroundSize)
            (Glide.with(this@SeatOfSpeakerView) as GlideRequests).load(icon)
                .placeholder(R.drawable.base_avatar_placeholder_white)
                .error(R.drawable.base_avatar_placeholder_white)
                .into(speakerImageTarget)
            // Stored so the next bind or onViewRecycled can clear it.
            target = speakerImageTarget
        }
    }

    // Full bind, with voice state applied before background so both see the same voice state;
    // click handlers are replaced each time so they capture the current seat.
    fun bindTo(seat: Seat) {
        updateSpeakerBadge(seat)
        updateSpeakerImage(seat)
        updateSpeakerForOneMan(seat)
        updateSeatVoiceState(seat)
        updateSeatBackground(seat)

        updateFollowView(seat)

        updateSizeOfIndicatorViews(seat, imageSpeakerPoorSignal, imageSpeakerVoiceState)

        viewVideoChatCanvasForSpeaker.apply {
            bindController(videoChatUiController)
            // While picture-in-picture is open, the controller is still bound but the canvas is
            // not updated with this seat.
            if (!RoomUIModule.service.isPiPOpened()) {
                update(seat)
            }
        }

        viewPhotoTakingOverlay.updateViews(seat, roomManager)

        setOnClickListener(
            SeatOfSpeakerViewBindToInlinedSingleClickDefaultClosure(false, this, 500L, false, this, seat)
        )
        // Long press hands the seat to the delegate's mute handling and returns true to consume
        // the event.
        setOnLongClickListener {
            roomViewActionManager.onSeatMuted(seat)
            true
        }
        viewSpeakerFollow.setOnClickListener(
            SeatOfSpeakerViewBindToInlinedSingleClickDefaultClosure2(
                false,
                viewSpeakerFollow,
                500L,
                false,
                this,
                seat
            )
        )
    }

    // Lighter refresh: avatar, badge, overlays and listeners keep what the last bindTo set.
    fun bindToPartial(seat: Seat) {
        updateSeatVoiceState(seat)
        updateSeatBackground(seat)

        updateFollowView(seat)
    }

    val roomManager: RoomManagerImpl
        get() = roomViewActionManager.roomManager

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels pending highlight work so it does not act on a detached view.
        showAndHideTalkingHighlightView.cancel()
    }

    fun onViewRecycled() {
        // Any exception during cleanup is swallowed, so recycling continues.
        runCatching {
            (Glide.with(this) as GlideRequests).clear(target)
            imageSpeaker.imageView.setImageDrawable(null)
            imageBackground.setImageDrawable(null)
            viewPhotoTakingOverlay.onViewRecycled()
        }

    }

    //when only 1 guy, use overlay
    fun updateSpeakerForOneMan(seat: Seat) {
        // Any seat count other than 1 hides an already inflated overlay and never inflates one.
        if (roomManager.seatCount != 1) {
            oneManOverlayView?.run {
                setVisible(false)
            }
            return
        }

        // A failure while inflating or updating the overlay is swallowed by runCatching and the
        // seat keeps its normal view.
        runCatching {
            //use overlay
            inflateViewStub<SeatOneManOverlayView>(
                viewStubSeatOneManOverlay,
                R.id.viewSeatOneManOverlay
            ).run {
                // The inflation result may be null, in which case nothing is set.
                this?.apply {
                    oneManOverlayView = this
                    // Inside apply this sets the overlay's own delegate, copied from this view,
                    // before update needs it.
                    roomViewActionManager = this@SeatOfSpeakerView.roomViewActionManager
                    update(seat)
                }
            }
        }


    }
}
