/*
 * Renders one speaker seat of a voice room: avatar and background image, nickname with unexpired
 * badges and streak, an optional game username row, a role icon, a temporary-speaker countdown,
 * voice-state indicators and a video-chat canvas. bindTo rebuilds everything from a Seat, reading
 * room-wide settings (room mode, span-size strategy, voice state by rtcUid) through roomManager,
 * which is reached via roomViewActionManager; that lateinit property must be set before any bind
 * or getter runs. bindToPartial refreshes only the voice-state and connecting indicators. bindTo
 * does not call the private update helpers but repeats their steps inline, so a change made in one
 * place is not seen in the other. Layout params of the two name rows are snapshotted after
 * inflation so each full bind can undo bottom-constraint clears left by an earlier bind.
 */
package com.maverick.room.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import mapper.BadgeMapper
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.kotlin_ext.ShowAndAutoHideViewDelegate
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.VoiceState
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.room.utils.SpeakerSpanSizeStrategy
import com.maverick.videochat.controller.VideoChatUiController
import countdown.SipSpeakerCountDown
import image.ImageLoader
import kotlinx.android.synthetic.main.seat_of_speaker_view.view.*
import mock.MockRoomManager
import views.AutoHideDelegate
import com.maverick.base.kotlin_ext.dpToPx
import androidx.core.view.isVisible
import views.shownIf
import com.maverick.base.kotlin_ext.singleClick

class SeatOfSpeakerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Fixed square size in pixels handed to the background CustomTarget, so the background request
     * is loaded at 62dp on each side instead of at the measured size of imageBackground.
     */
    private val backgroundSize: Int by lazy {
        dpToPx(62F).toInt()
    }

    /**
     * This getter and the ones below read through roomViewActionManager on every access, so they
     * always see the manager's current objects, and each one throws
     * UninitializedPropertyAccessException if that lateinit property has not been assigned yet.
     */
    private val sipSpeakerCountDown: SipSpeakerCountDown
        get() = roomViewActionManager.sipSpeakerCountDown
    private val speakerImageSizePercentageManager: SpeakerImageSizePercentageManager
        get() = roomViewActionManager.speakerImageSizePercentageManager

    /**
     * Queried fresh on each use; bindTo reads the strategy several times during a single bind, and
     * each read goes back to roomManager.
     */
    private val speakerSpanSizeStrategyType: SpeakerSpanSizeStrategy.StrategyType
        get() = roomManager.speakerSpanSizeStrategy().strategyType()

    private val videoChatUiController: VideoChatUiController?
        get() = roomViewActionManager.videoChatUiController

    /**
     * Drives whether other users' video-chat seats show their name and is passed to the video
     * canvas in bindTo.
     */
    private val isUsingLargeStrategy: Boolean
        get() = speakerSpanSizeStrategyType == SpeakerSpanSizeStrategy.StrategyType.Large

    /**
     * Kotlin runs property initializers and init blocks in textual order; this block sits above
     * the delegate and params fields because they read child views that exist only after this
     * inflate attaches the layout to this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.seat_of_speaker_view, this, true)
    }

    /**
     * Shared by every TALKING branch through show(600L); onDetachedFromWindow disposes this one,
     * while the voice-state delegate below is disposed only in the MUTED branches.
     */
    private val showAndHideTalkingHighlightView: AutoHideDelegate =
        ShowAndAutoHideViewDelegate(viewTalkingHighlight, 0L, false, true)

    private val showAndHideSpeakerVoiceStateView: AutoHideDelegate =
        ShowAndAutoHideViewDelegate(imageSpeakerVoiceState, 0L, false, true)

    /**
     * The LayoutParams copy constructor takes a snapshot of the values as inflated, so later
     * updateLayoutParams or ConstraintSet changes to the live params do not alter what
     * restoreBottomConstraint puts back.
     */
    private val initialGameUsernameParams =
        ConstraintLayout.LayoutParams(viewGameUsername.layoutParams as ConstraintLayout.LayoutParams)
    private val initialSpeakerNameParams =
        ConstraintLayout.LayoutParams(viewSpeakerName.layoutParams as ConstraintLayout.LayoutParams)

    /**
     * The most recent background target created by bindTo; its callbacks act only while they are
     * still this object. Example: bind seat A, then seat B before A's photo arrives; A's
     * onResourceReady then sees a different backgroundTarget and leaves B's image in place.
     */
    private var backgroundTarget: CustomTarget<Drawable>? = null

    /**
     * Resets only the four bottom-anchor fields from the snapshot, undoing a
     * ConstraintSet.clear(BOTTOM) from an earlier Large-strategy bind; every other attribute keeps
     * its current value.
     */
    private fun restoreBottomConstraint(view: View, initial: ConstraintLayout.LayoutParams) {
        view.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToBottom = initial.bottomToBottom
            bottomToTop = initial.bottomToTop
            bottomMargin = initial.bottomMargin
            goneBottomMargin = initial.goneBottomMargin
        }
    }

    /**
     * Must be assigned by the owner before bindTo, bindToPartial or any property that reads
     * through it is used.
     */
    lateinit var roomViewActionManager: RoomViewActionManager
    val roomManager: RoomManagerImpl
        get() = roomViewActionManager.roomManager

    /**
     * Looks up the seat user's username under roomManager.gameKey(); a missing, empty or
     * whitespace-only entry gives the room_common_not_set string instead. Example: an entry of "
     * " yields the placeholder text.
     */
    private fun getGameUsername(seat: Seat): String {
        val username = seat.user.getUsernameMapMap()[roomManager.gameKey()]
        return if (username.isNullOrBlank()) {
            context.getString(R.string.room_common_not_set)
        } else username
    }

    /**
     * Uses the same blank test as getGameUsername, so the placeholder text always pairs with
     * color_FFFF8F8F and a real username with black.
     */
    private fun getGameUsernameColor(seat: Seat): Int {
        val username = seat.user.getUsernameMapMap()[roomManager.gameKey()]
        return if (username.isNullOrBlank()) {
            ContextCompat.getColor(context, R.color.color_FFFF8F8F)
        } else {
            ContextCompat.getColor(context, android.R.color.black)
        }
    }

    /**
     * A connecting seat shows the poor-signal icon and hides the voice-state icon and the talking
     * highlight; otherwise only the poor-signal icon is hidden and the other two are left as they
     * are.
     */
    private fun updateConnectingStatus(seat: Seat) {
        // a seat without metadata counts as still connecting
        if (seat.metaData?.isConnecting != false) {
            imageSpeakerPoorSignal.isVisible = true
            imageSpeakerVoiceState.isVisible = false
            viewTalkingHighlight.isVisible = false
        } else {
            imageSpeakerPoorSignal.isVisible = false
        }
    }

    private fun updateGameUsername(seat: Seat) {
        // mode 2 shows the game icon and the in-game username
        if (roomManager.roomMode() == 2) {
            ImageLoader.with(imageGameNoteIcon)
                .load(roomManager.room.game.roomieIcon)
                .placeholder(2131231577)
                .centerCrop()
                .into(imageGameNoteIcon)
            // Game type 7 keeps the icon's own colors; every other type gets the color_FF0091FF
            // tint, and clearColorFilter is needed because the same ImageView may still carry a
            // tint from an earlier bind.
            if (roomManager.gameType == 7) {
                imageGameNoteIcon.clearColorFilter()
            } else {
                imageGameNoteIcon.setColorFilter(context.getColor(R.color.color_FF0091FF))
            }

            // Same text and color rule as getGameUsername and getGameUsernameColor, written out
            // inline.
            textGameUsername.text = seat.user.getUsernameMapMap()[roomManager.gameKey()].let {
                if (it.isNullOrBlank()) {
                    context.getString(R.string.room_common_not_set)
                } else it
            }
            textGameUsername.setTextColor(
                if (seat.user.getUsernameMapMap()[roomManager.gameKey()].isNullOrBlank()) {
                    ContextCompat.getColor(context, R.color.color_FFFF8F8F)
                } else {
                    ContextCompat.getColor(context, android.R.color.black)
                }
            )
            // Even in mode 2 the game username row is hidden while the seat is in video chat.
            viewGameUsername.shownIf(!seat.isInVideoChat)
        } else {
            viewGameUsername.shownIf(false)
        }
    }

    /**
     * Sets masks and avatar opacity by voice state: REGULAR shows only the bottom mask, TALKING
     * shows neither, and both muted states show the top mask with the avatar at half opacity.
     */
    private fun updateSeatBackground(seat: Seat) {
        val voiceState = roomManager.voiceStateOf(seat.rtcUid)
        when (voiceState) {
            VoiceState.REGULAR -> {
                viewMaskTop.isVisible = false
                viewMaskBottom.shownIf(true)
                viewSpeakerAvatar.alpha = 1f

            }
            VoiceState.TALKING -> {
                viewMaskTop.isVisible = false
                viewMaskBottom.isVisible = false
                viewSpeakerAvatar.alpha = 1f

            }
            VoiceState.MUTED, VoiceState.MUTED_BY_ME -> {
                viewMaskTop.shownIf(true)
                viewMaskBottom.isVisible = false
                viewSpeakerAvatar.alpha = 0.5f

            }
        }

    }

    /**
     * Picks the voice icon, highlight and name opacity for the seat's voice state, then lets the
     * connecting check below override the icons.
     */
    private fun updateSeatVoiceState(seat: Seat) {
        when (roomManager.voiceStateOf(seat.rtcUid)) {
            VoiceState.REGULAR -> {
                imageSpeakerVoiceState.isVisible = false
                imageSpeakerPoorSignal.isVisible = false
                viewTalkingHighlight.isVisible = false
                viewSpeakerName.alpha = 1f
            }
            VoiceState.TALKING -> {
                imageSpeakerPoorSignal.shownIf(false)
                imageSpeakerVoiceState.setImageResource(R.drawable.svg_ic_talking_small)
                showAndHideSpeakerVoiceStateView.show(600L)
                showAndHideTalkingHighlightView.show(600L)
                viewSpeakerName.alpha = 1f
            }
            VoiceState.MUTED_BY_ME -> {
                // The voice-state delegate is disposed before the mute icon is set and forced
                // visible; the name is dimmed to 0.5 in both muted states.
                showAndHideSpeakerVoiceStateView.dispose()
                imageSpeakerVoiceState.setImageResource(R.drawable.svg_ic_mute_me_small)
                viewTalkingHighlight.isVisible = false
                imageSpeakerPoorSignal.shownIf(false)
                viewSpeakerName.alpha = 0.5f
                imageSpeakerVoiceState.shownIf(true)
            }
            VoiceState.MUTED -> {
                showAndHideSpeakerVoiceStateView.dispose()
                imageSpeakerVoiceState.setImageResource(R.drawable.svg_ic_mute_by_host_small)
                viewTalkingHighlight.isVisible = false
                imageSpeakerPoorSignal.shownIf(false)
                imageSpeakerVoiceState.shownIf(true)
                viewSpeakerName.alpha = 0.5f
            }
        }

        // Placed after the voice-state branch so connecting wins. Example: a TALKING seat that is
        // still connecting ends with the poor-signal icon shown and both the voice icon and the
        // highlight hidden.
        if (seat.metaData?.isConnecting != false) {
            imageSpeakerPoorSignal.isVisible = true
            imageSpeakerVoiceState.isVisible = false
            viewTalkingHighlight.isVisible = false
        } else {
            imageSpeakerPoorSignal.isVisible = false
        }
    }

    /**
     * update(seat) runs before the two queries by userId; the remaining-time text is written even
     * when the label is hidden.
     */
    private fun updateSipSpeaker(seat: Seat) {
        sipSpeakerCountDown.update(seat)
        textTempUserRemainingTime.shownIf(sipSpeakerCountDown.isCounting(seat.userId))
        textTempUserRemainingTime.text = sipSpeakerCountDown.remainingTimeText(seat.userId)
    }


    /**
     * Changes the guideline and the avatar size only when the target differs from the current
     * value, since setGuidelinePercent and updateLayoutParams each request a new layout; the same
     * fraction is written to width and height.
     */
    private fun updateSpeakerImage(seat: Seat) {
        if (seat != null) {
            val currentGuidePercent =
                (guidelineMiddle.layoutParams as ConstraintLayout.LayoutParams).guidePercent
            val targetGuidePercent = speakerImageSizePercentageManager.guidelinePercent(seat)
            val currentAvatarSize =
                (viewSpeakerAvatar.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth
            val targetAvatarSize = speakerImageSizePercentageManager.avatarSizePercent(seat)

            if (targetGuidePercent != currentGuidePercent) {
                guidelineMiddle.setGuidelinePercent(targetGuidePercent)
            }
            if (targetAvatarSize != currentAvatarSize) {
                viewSpeakerAvatar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = targetAvatarSize
                    matchConstraintPercentHeight = targetAvatarSize
                }
            }
        }

        // Only the Regular strategy in mode 2 lifts the avatar by 15dp; every other case writes 0,
        // which clears an offset left by an earlier bind.
        when (roomManager.speakerSpanSizeStrategy().strategyType()) {
            SpeakerSpanSizeStrategy.StrategyType.Regular -> {
                if (roomManager.roomMode() == 2) {
                    viewSpeakerAvatar.translationY = -dpToPx(15F)
                } else {
                    viewSpeakerAvatar.translationY = 0F
                }
            }
            else -> {
                viewSpeakerAvatar.translationY = 0F
            }
        }

        ImageLoader.with(imageSpeaker).load(seat.profilePhoto).circleCrop().into(imageSpeaker)
        // Loads at backgroundSize on both sides; onLoadCleared is empty here, so imageBackground
        // keeps its last drawable after the request is cleared.
        ImageLoader.with(imageBackground)
            .load(seat.profilePhoto)
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .into(object : CustomTarget<Drawable>(backgroundSize, backgroundSize) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imageBackground.setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        ImageLoader.with(imageSpeaker)
            .load(seat.profilePhoto)
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .circleCrop()
            .into(imageSpeaker)
    }

    /**
     * With the default null seat nothing changes. Example: if guidelinePercent returns 0.5 and the
     * guideline is already at 0.5, setGuidelinePercent is skipped.
     */
    private fun updateSpeakerImageConstraints(seat: Seat? = null) {
        if (seat != null) {
            val currentGuidePercent =
                (guidelineMiddle.layoutParams as ConstraintLayout.LayoutParams).guidePercent
            val targetGuidePercent = speakerImageSizePercentageManager.guidelinePercent(seat)
            val currentAvatarSize =
                (viewSpeakerAvatar.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth
            val targetAvatarSize = speakerImageSizePercentageManager.avatarSizePercent(seat)

            if (targetGuidePercent != currentGuidePercent) {
                guidelineMiddle.setGuidelinePercent(targetGuidePercent)
            }
            if (targetAvatarSize != currentAvatarSize) {
                viewSpeakerAvatar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = targetAvatarSize
                    matchConstraintPercentHeight = targetAvatarSize
                }
            }
        }


    }

    /**
     * Regular strategy with room mode 2 gives -15dp; Large or any other strategy type gives 0.
     */
    private fun updateSpeakerImageVerticalOffset(seat: Seat) {

        when (roomManager.speakerSpanSizeStrategy().strategyType()) {
            SpeakerSpanSizeStrategy.StrategyType.Regular -> {
                if (roomManager.roomMode() == 2) {
                    viewSpeakerAvatar.translationY = -dpToPx(15F)
                } else {
                    viewSpeakerAvatar.translationY = 0F
                }
            }
            else -> {
                viewSpeakerAvatar.translationY = 0F
            }
        }
    }

    /**
     * Name visibility: on the user's own seat it shows unless in video chat; on another seat in
     * video chat it needs a non-Large strategy and no video focus; otherwise it only needs no
     * video focus. Example: another user in video chat, Regular, unfocused, shows; the same seat
     * under Large is hidden.
     */
    private fun updateSpeakerName(seat: Seat) {

        val shown = if (seat.isMySeat()) {
            !seat.isInVideoChat
        } else if (seat.isInVideoChat) {
            !isUsingLargeStrategy && !seat.isVideoChatFocused
        } else {
            !seat.isVideoChatFocused
        }
        // Name, badges and streak are written only when shown; a hidden row keeps whatever content
        // it had before.
        if (shown) {
            textSpeakerName.text = seat.nickname
            val badgeList = ArrayList<LobbyBadgeBean>()
            seat.user.getBadgesList()?.forEachIndexed { index, pb ->
                val nowDate = (System.currentTimeMillis() / 1000)
                // expired is compared with the current time in whole seconds; a badge is kept when
                // its time is later than now or when expired is 0. Example: now 1000, expired 999
                // is dropped, 1001 is kept.
                if (pb.expired - nowDate > 0 || pb.expired == 0L) {
                    badgeList.add(BadgeMapper.toLobbyBadgeBean(pb))
                }
            }
            viewSpeakerBadgeView.addBadgeView(badgeList, isInRoom = true)
            viewStreakInRoom
                .setFire(seat.fire)
                .setFireExtinguishAt(seat.fireExtinguishAt)
                .setScale(0.7F)
                .setBackground(R.drawable.shape_black50_corners360)
        }
        viewSpeakerName.shownIf(shown)
        // Span size 4 gets a 12sp name; every other span size, including unlisted ones, gets 14sp.
        when (roomManager.spanSizeOf(seat)){
            1 -> textSpeakerName.textSize = 14f
            2 -> textSpeakerName.textSize = 14f
            3 -> textSpeakerName.textSize = 14f
            4 -> textSpeakerName.textSize = 12f
            5 -> textSpeakerName.textSize = 14f
            6 -> textSpeakerName.textSize = 14f
            else -> textSpeakerName.textSize = 14f
        }
        // Under the Large strategy the bottom constraint of the game username row (mode 2) or of
        // the speaker name row is cleared by cloning the current constraints, clearing one anchor
        // and writing them back; unlike bindTo, nothing is restored first.
        when (roomManager.speakerSpanSizeStrategy().strategyType()) {
            SpeakerSpanSizeStrategy.StrategyType.Large -> {

                if (roomManager.roomMode() == 2) {
                    ConstraintSet().apply {
                        clone(this@SeatOfSpeakerView)
                        clear(R.id.viewGameUsername, ConstraintSet.BOTTOM)
                        applyTo(this@SeatOfSpeakerView)
                    }
                } else {
                    ConstraintSet().apply {
                        clone(this@SeatOfSpeakerView)
                        clear(R.id.viewSpeakerName, ConstraintSet.BOTTOM)
                        applyTo(this@SeatOfSpeakerView)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Role priority is host, then group owner, then group manager for roomManager.groupId; the
     * first match sets the icon and any other seat hides it.
     */
    private fun updateViewBadge(seat: Seat) {
        if (seat.isRoomHost) {
            imageSpeakerRole.shownIf(true)
            imageSpeakerRole.setImageResource(2131231626)
        } else if (seat.isGroupOwner(roomManager.groupId)) {
            imageSpeakerRole.shownIf(true)
            imageSpeakerRole.setImageResource(2131231625)
        } else if (seat.isGroupManager(roomManager.groupId)) {
            imageSpeakerRole.shownIf(true)
            imageSpeakerRole.setImageResource(2131231624)
        } else {
            imageSpeakerRole.shownIf(false)
        }
    }

    /**
     * Full rebind. Order matters in two places: bottom constraints are restored before the Large
     * branch clears them, and the connecting check runs after the voice-state branch so it
     * overrides the icons. Click listeners are replaced on each call and capture this seat.
     */
    fun bindTo(seat: Seat) {

        val shown = if (seat.isMySeat()) {
            !seat.isInVideoChat
        } else if (seat.isInVideoChat) {
            !isUsingLargeStrategy && !seat.isVideoChatFocused
        } else {
            !seat.isVideoChatFocused
        }

        if (shown) {
            textSpeakerName.text = seat.nickname
            val badgeList = ArrayList<LobbyBadgeBean>()
            // Builds each LobbyBadgeBean from six fields of the badge directly, while
            // updateSpeakerName maps through BadgeMapper instead.
            seat.user.getBadgesList()?.forEachIndexed { index, pb ->
                val nowDate = (System.currentTimeMillis() / 1000)
                if (pb.expired - nowDate > 0 || pb.expired == 0L) {
                    badgeList.add(
                        LobbyBadgeBean(
                            icon = pb.icon,
                            name = pb.name,
                            desc = pb.desc,
                            color = pb.color,
                            redirectUrl = pb.redirectUrl,
                            expired = pb.expired
                        )
                    )
                }
            }

            viewSpeakerBadgeView.addBadgeView(badgeList, isInRoom = true)
            viewStreakInRoom
                .setFire(seat.fire)
                .setFireExtinguishAt(seat.fireExtinguishAt)
                .setScale(0.7F)
                .setBackground(R.drawable.shape_black50_corners360)
        }
        viewSpeakerName.shownIf(shown)
        when (roomManager.spanSizeOf(seat)){
            1 -> textSpeakerName.textSize = 14f
            2 -> textSpeakerName.textSize = 14f
            3 -> textSpeakerName.textSize = 14f
            4 -> textSpeakerName.textSize = 12f
            5 -> textSpeakerName.textSize = 14f
            6 -> textSpeakerName.textSize = 14f
            else -> textSpeakerName.textSize = 14f
        }
        // Restoring first makes every Large bind clear from the inflated anchors, and lets a later
        // Regular bind get its bottom anchor back after an earlier Large bind cleared it.
        restoreBottomConstraint(viewGameUsername, initialGameUsernameParams)
        restoreBottomConstraint(viewSpeakerName, initialSpeakerNameParams)
        when (roomManager.speakerSpanSizeStrategy().strategyType()) {
            SpeakerSpanSizeStrategy.StrategyType.Large -> {

                if (roomManager.roomMode() == 2) {
                    // clone copies the current constraints of every child, clear drops one bottom
                    // anchor and applyTo writes the set back to this layout.
                    ConstraintSet().apply {
                        clone(this@SeatOfSpeakerView)
                        clear(R.id.viewGameUsername, ConstraintSet.BOTTOM)
                        applyTo(this@SeatOfSpeakerView)
                    }
                } else {
                    ConstraintSet().apply {
                        clone(this@SeatOfSpeakerView)
                        clear(R.id.viewSpeakerName, ConstraintSet.BOTTOM)
                        applyTo(this@SeatOfSpeakerView)
                    }
                }
            }
            else -> {
            }
        }

        // Same change-only update as updateSpeakerImageConstraints: the guideline and the avatar
        // size are touched only when the target differs.
        val currentGuidePercent =
            (guidelineMiddle.layoutParams as ConstraintLayout.LayoutParams).guidePercent
        val targetGuidePercent = speakerImageSizePercentageManager.guidelinePercent(seat)
        val currentAvatarSize =
            (viewSpeakerAvatar.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth
        val targetAvatarSize = speakerImageSizePercentageManager.avatarSizePercent(seat)
        if (targetGuidePercent != currentGuidePercent) {
            guidelineMiddle.setGuidelinePercent(targetGuidePercent)
        }
        if (targetAvatarSize != currentAvatarSize) {
            viewSpeakerAvatar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = targetAvatarSize
                matchConstraintPercentHeight = targetAvatarSize
            }
        }

        when (roomManager.speakerSpanSizeStrategy().strategyType()) {
            SpeakerSpanSizeStrategy.StrategyType.Regular -> {
                if (roomManager.roomMode() == 2) {
                    viewSpeakerAvatar.translationY = -dpToPx(15F)
                } else {
                    viewSpeakerAvatar.translationY = 0F
                }
            }
            else -> {
                viewSpeakerAvatar.translationY = 0F
            }
        }

        ImageLoader.with(imageSpeaker).load(seat.profilePhoto).circleCrop().into(imageSpeaker)

        // The also block runs while the argument to into is built, so backgroundTarget already
        // points at the new target before any callback can fire, including an onLoadStarted
        // delivered during into; each callback checks that identity.
        ImageLoader.with(imageBackground)
            .load(seat.profilePhoto)
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .into(object : CustomTarget<Drawable>(backgroundSize, backgroundSize) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    if (backgroundTarget === this) imageBackground.setImageDrawable(placeholder)
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (backgroundTarget === this) imageBackground.setImageDrawable(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (backgroundTarget === this) imageBackground.setImageDrawable(errorDrawable)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    if (backgroundTarget === this) imageBackground.setImageDrawable(placeholder)
                }
            }.also { backgroundTarget = it })
        ImageLoader.with(imageSpeaker)
            .load(seat.profilePhoto)
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .circleCrop()
            .into(imageSpeaker)

        // Same game row logic as updateGameUsername, written out inline.
        if (roomManager.roomMode() == 2) {
            ImageLoader.with(imageGameNoteIcon)
                .load(roomManager.room.game.roomieIcon)
                .placeholder(2131231577)
                .centerCrop()
                .into(imageGameNoteIcon)
            if (roomManager.gameType == 7) {
                imageGameNoteIcon.clearColorFilter()
            } else {
                imageGameNoteIcon.setColorFilter(context.getColor(R.color.color_FF0091FF))
            }

            textGameUsername.text = seat.user.getUsernameMapMap()[roomManager.gameKey()].let {
                if (it.isNullOrBlank()) {
                    context.getString(R.string.room_common_not_set)
                } else it
            }
            textGameUsername.setTextColor(
                if (seat.user.getUsernameMapMap()[roomManager.gameKey()].isNullOrBlank()) {
                    ContextCompat.getColor(context, R.color.color_FFFF8F8F)
                } else {
                    ContextCompat.getColor(context, android.R.color.black)
                }
            )
            viewGameUsername.shownIf(!seat.isInVideoChat)
        } else {
            viewGameUsername.shownIf(false)
        }

        if (seat.isRoomHost) {
            imageSpeakerRole.shownIf(true)
            imageSpeakerRole.setImageResource(2131231626)
        } else if (seat.isGroupOwner(roomManager.groupId)) {
            imageSpeakerRole.shownIf(true)
            imageSpeakerRole.setImageResource(2131231625)
        } else if (seat.isGroupManager(roomManager.groupId)) {
            imageSpeakerRole.shownIf(true)
            imageSpeakerRole.setImageResource(2131231624)
        } else {
            imageSpeakerRole.shownIf(false)
        }

        // Same countdown steps as updateSipSpeaker: update first, then visibility and text by
        // userId.
        sipSpeakerCountDown.update(seat)
        textTempUserRemainingTime.shownIf(sipSpeakerCountDown.isCounting(seat.userId))
        textTempUserRemainingTime.text = sipSpeakerCountDown.remainingTimeText(seat.userId)

        // Same branches as updateSeatVoiceState, with the two muted cases in the other order.
        when (roomManager.voiceStateOf(seat.rtcUid)) {
            VoiceState.REGULAR -> {
                imageSpeakerVoiceState.isVisible = false
                imageSpeakerPoorSignal.isVisible = false
               viewTalkingHighlight.isVisible = false
                viewSpeakerName.alpha = 1f
            }
            VoiceState.TALKING -> {
                imageSpeakerPoorSignal.shownIf(false)
                imageSpeakerVoiceState.setImageResource(R.drawable.svg_ic_talking_small)
                showAndHideSpeakerVoiceStateView.show(600L)
                showAndHideTalkingHighlightView.show(600L)
                viewSpeakerName.alpha = 1f
            }
            VoiceState.MUTED -> {
                showAndHideSpeakerVoiceStateView.dispose()
                imageSpeakerVoiceState.setImageResource(R.drawable.svg_ic_mute_by_host_small)
                viewTalkingHighlight.isVisible = false
                imageSpeakerPoorSignal.shownIf(false)
                imageSpeakerVoiceState.shownIf(true)
                viewSpeakerName.alpha = 0.5f
            }
            VoiceState.MUTED_BY_ME -> {
                showAndHideSpeakerVoiceStateView.dispose()
                imageSpeakerVoiceState.setImageResource(R.drawable.svg_ic_mute_me_small)
                viewTalkingHighlight.isVisible = false
                imageSpeakerPoorSignal.shownIf(false)
                viewSpeakerName.alpha = 0.5f
                imageSpeakerVoiceState.shownIf(true)
            }
        }

        // Connecting override after the voice state; a missing metaData counts as connecting here
        // too.
        if (seat.metaData?.isConnecting != false) {
            imageSpeakerPoorSignal.isVisible = true
            imageSpeakerVoiceState.isVisible = false
            viewTalkingHighlight.isVisible = false
        } else {
            imageSpeakerPoorSignal.isVisible = false
        }

        // Same mask and avatar-opacity rule as updateSeatBackground.
        when (roomManager.voiceStateOf(seat.rtcUid)) {
            VoiceState.REGULAR -> {
                viewMaskTop.isVisible = false
                viewMaskBottom.shownIf(true)
                viewSpeakerAvatar.alpha = 1f

            }
            VoiceState.TALKING -> {
                viewMaskTop.isVisible = false
                viewMaskBottom.isVisible = false
                viewSpeakerAvatar.alpha = 1f

            }
            VoiceState.MUTED, VoiceState.MUTED_BY_ME -> {
                viewMaskTop.shownIf(true)
                viewMaskBottom.isVisible = false
                viewSpeakerAvatar.alpha = 0.5f

            }
        }

        // The controller is chosen by manager type before update so the canvas draws this seat
        // with the current strategy.
        viewVideoChatCanvasForSpeaker.setVideoChatUiController(getVideoChatUiController(seat))
        viewVideoChatCanvasForSpeaker.update(seat, isUsingLargeStrategy)

        // Tap and long press both post the seat event; returning true from the long-click listener
        // consumes it, so no tap follows.
        singleClick {
            roomViewActionManager.postSeatEvent(seat)
        }
        setOnLongClickListener {
            roomViewActionManager.postSeatEvent(seat)
            true
        }

        // The game username row has its own listener and posts a separate event for the same seat.
        viewGameUsername.singleClick {
            roomViewActionManager.postClickGameUsernameEvent(seat)
        }

    }

    /**
     * Refreshes only voice icons, highlight, name opacity and the connecting override; the masks
     * and avatar opacity set by bindTo stay as they are until the next full bind.
     */
    fun bindToPartial(seat: Seat) {

        when (roomManager.voiceStateOf(seat.rtcUid)) {
            VoiceState.REGULAR -> {
                imageSpeakerVoiceState.isVisible = false
                imageSpeakerPoorSignal.isVisible = false
                viewTalkingHighlight.isVisible = false
                viewSpeakerName.alpha = 1f
            }
            VoiceState.TALKING -> {
                imageSpeakerPoorSignal.shownIf(false)
                imageSpeakerVoiceState.setImageResource(R.drawable.svg_ic_talking_small)
                showAndHideSpeakerVoiceStateView.show(600L)
                showAndHideTalkingHighlightView.show(600L)
                viewSpeakerName.alpha = 1f
            }
            VoiceState.MUTED -> {
                showAndHideSpeakerVoiceStateView.dispose()
                imageSpeakerVoiceState.setImageResource(R.drawable.svg_ic_mute_by_host_small)
                viewTalkingHighlight.isVisible = false
                imageSpeakerPoorSignal.shownIf(false)
                imageSpeakerVoiceState.shownIf(true)
                viewSpeakerName.alpha = 0.5f
            }
            VoiceState.MUTED_BY_ME -> {
                showAndHideSpeakerVoiceStateView.dispose()
                imageSpeakerVoiceState.setImageResource(R.drawable.svg_ic_mute_me_small)
                viewTalkingHighlight.isVisible = false
                imageSpeakerPoorSignal.shownIf(false)
                viewSpeakerName.alpha = 0.5f
                imageSpeakerVoiceState.shownIf(true)
            }
        }

        if (seat.metaData?.isConnecting != false) {
            imageSpeakerPoorSignal.isVisible = true
            imageSpeakerVoiceState.isVisible = false
            viewTalkingHighlight.isVisible = false
        } else {
            imageSpeakerPoorSignal.isVisible = false
        }
    }

    /**
     * Only the highlight delegate is disposed here; the voice-state delegate is disposed only in
     * the MUTED branches.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showAndHideTalkingHighlightView.dispose()
    }

    /**
     * A MockRoomManager gets the controller stored under "mock" in videoChatControllers, a
     * RoomManagerImpl gets the manager's own controller, and any other manager gets null.
     */
    private fun getVideoChatUiController(seat: Seat): VideoChatUiController? {
        return when {
            roomManager is MockRoomManager -> roomViewActionManager.videoChatControllers["mock"]
            roomManager is RoomManagerImpl -> videoChatUiController
            else -> null
        }
    }


}
