/*
 * A floating mini view that shows a room's current speaker, the most recent joiner or the host. It
 * also drives the viewer's own mute toggle and the apply-to-speak button. RoomMiniViewUpdateHelper
 * holds which seat is shown and calls back into the onUpdate* methods, which reshape the layout
 * for each case. Volume reports pick the loudest seated speaker and scale a pulse effect.
 * updateView and onMutedStateUpdated only refresh while the app is in the background or seats are
 * being processed.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.room.manager.RoomVoiceActions
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.lobby.R
import com.maverick.room.utils.SpeakCountDown
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.room_ui.helper.RoomMiniViewUpdateHelper
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import app.event.RoomSeatEvent
import kotlinx.android.synthetic.main.speaker_regular_mini_overlay_view.view.*
import app.room.miniview.RoomMiniViewListener
import app.roomitem.VolumeInfo
import java.util.LinkedList

/**
 * Serves as both the action provider and the mini-view listener for its own update helper, so one
 * instance owns the helper's whole lifecycle.
 */
class SpeakerRegularMiniOverlay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomViewActionProvider, RoomMiniViewListener {
    /**
     * The helper gets the view to update from here, and it is this overlay itself.
     */
    override val dependedView: View
        get() = this
    private val playbackAction = SoundCloudPlaybackManager
    /**
     * Created while the overlay is constructed, with this view in both roles, so the helper's
     * callbacks land on the onUpdate* overrides below.
     */
    private val roomMiniViewUpdateHelper = RoomMiniViewUpdateHelper(this, this)
    /**
     * Minimum gap in milliseconds between two handled volume reports; reports arriving sooner are
     * dropped, not queued.
     */
    private val minVolumeUpdateInterval = 16
    private var lastVolumeUpdateTime = 0L

    init {
        LayoutInflater.from(context).inflate(R.layout.speaker_regular_mini_overlay_view, this, true)
    }

    /**
     * With no host seat, getUser() is null and the elvis returns give an empty photo. If the host
     * is the current user, their locally stored avatar wins unless it is blank.
     */
    private val hostProfilePhoto: String
        get() {
            val uid = getUser()?.uid ?: ""
            val profilePhoto = if (UserManager.isMyself(uid)) {
                val myAvatar = UserManager.getMyProfilePhoto()
                if (myAvatar.isBlank()) getUser()?.profilePhoto ?: return "" else myAvatar
            } else {
                getUser()?.profilePhoto ?: return ""
            }
            return profilePhoto
        }

    /**
     * Shows either the loaded photo or the nickname's initials, never both, by toggling the two
     * views in opposite directions.
     */
    private fun setAvatar(
        showAvatar: Boolean = true,
        profilePhoto: String = "",
        nickname: String = "",
    ) {
        if (showAvatar) {
            textRegularSpeaker.setVisible(false)
            imageRegularSpeaker.setVisible(true)
            GlideUtils.with(imageRegularSpeaker).asDrawable().load(profilePhoto).centerCrop().into(imageRegularSpeaker)
        } else {
            textRegularSpeaker.setVisible(true)
            imageRegularSpeaker.setVisible(false)
            textRegularSpeaker.text = StringUtils.getInitials(nickname)
        }
    }

    /**
     * Seat type 1 shows the mic toggle and type 2 shows the apply button; any other seat type
     * leaves both views as they were.
     */
    private fun updateApplyToSpeakState() {
        when (roomManager.mySeatType) {
            1 -> {
                viewRegularSpeakerApply.setVisible(false)
                viewRegularMic.setVisible(true)
            }
            2 -> {
                viewRegularSpeakerApply.setVisible(true)
                viewRegularMic.setVisible(false)
                // A running speak countdown and a pending apply for this room both count as
                // already applied, so they produce the same label and background.
                if (SpeakCountDown.isCountingDown()) {
                    textRegularSeapkerApplyStatus.setText(resources.getString(R.string.floating_applied))
                    btnRegularSpeakApplyOn.setBackground(
                        resources.getDrawable(
                            R.drawable.btn_speak_applying_floating_bg
                        )
                    )
                } else if (SpeakAppliesManager.hasRoomApply(roomManager.roomId)) {
                    textRegularSeapkerApplyStatus.setText(resources.getString(R.string.floating_applied))
                    btnRegularSpeakApplyOn.setBackground(
                        resources.getDrawable(
                            R.drawable.btn_speak_applying_floating_bg
                        )
                    )
                } else {
                    textRegularSeapkerApplyStatus.setText(resources.getString(R.string.floating_apply))
                    btnRegularSpeakApplyOn.setBackground(
                        resources.getDrawable(
                            R.drawable.btn_speak_apply_floating_bg
                        )
                    )
                }
            }
        }
    }

    /**
     * If the helper has no photo yet, it shows the host seat. If the last speaking uid no longer
     * maps to a seat, it rebinds to the host.
     */
    private fun updateInYoutubeMode() {
        val roomHostSeat = roomManager.findRoomHostSeat()
        if (roomHostSeat != null) {
            if (lastProfilePhoto.isBlank()) {
                roomMiniViewUpdateHelper.switchSeat(roomHostSeat)
            }
        }
        val lastSeat = roomManager.getSeatByUserId(lastRtcUid)
        if (lastSeat == null) {
            val hostSeat = roomManager.findRoomHostSeat()
            if (hostSeat != null) {
                roomMiniViewUpdateHelper.bindSeat(hostSeat)
                roomMiniViewUpdateHelper.checkRoomHost()
            }
        }
        // Runs even when neither branch above changed the seat, so the host state and mute button
        // are always refreshed.
        roomMiniViewUpdateHelper.checkRoomHost()
        updateMyMuteState()
    }

    /**
     * The artwork URL is read from SoundCloudPlaybackManager on every call. A transparent
     * placeholder and error image keep a failed load from showing anything.
     */
    private fun updateMusicBackground() {
        if (RoomModule.getService().isInSoundCloudMode()) {
            imageRegularMusicBg.setVisible(true)
            GlideUtils.with(context)
                .asDrawable()
                .load(playbackAction.getTrackUrl())
                .centerCrop()
                .apply(
                    GlideOptionsFactory.placeholderOptions(R.drawable.transparent)
                        .error(R.drawable.transparent)
                )
                .into(imageRegularMusicBg)
        } else {
            imageRegularMusicBg.setVisible(false)
        }
    }

    override fun onUpdateNobodySpeaking() {
        setAvatar(profilePhoto = hostProfilePhoto)
        // The title is only assigned when it differs from what is already displayed.
        if (textRegularRoomTitle.text != roomManager.getTitle()) {
            textRegularRoomTitle.text = roomManager.getTitle()
        }
        // Reuses the seat-based count, which switches source at 150 seats (see membersCount).
        textRegularOnline.text = membersCount.toString()
        textRegularOnline.setVisible(true)
        imageRegularOnline.setVisible(true)
        textRegularRoomTitle.setVisible(true)
        textRegularJoin.setVisible(false)
        textRegularNickname.setVisible(false)
        imageRegularSpeakIcon.setVisible(false)
        textRegularJoinNickname.setVisible(false)
    }

    /**
     * Only the head of the queue is displayed, so the list must be non-empty; indexing an empty
     * LinkedList throws IndexOutOfBoundsException.
     */
    override fun onUpdateJoinRoom(eventList: LinkedList<RoomSeatEvent>) {
        val roomSeatEvent = eventList[0]
        setAvatar(profilePhoto = eventList[0].user.profilePhoto)
        textRegularJoinNickname.text = eventList[0].user.nickname
        textRegularJoinNickname.setVisible(true)
        textRegularJoin.setVisible(true)
        textRegularNickname.setVisible(false)
        imageRegularSpeakIcon.setVisible(false)
        imageRegularOnline.setVisible(false)
        textRegularRoomTitle.setVisible(false)
        textRegularOnline.setVisible(false)
    }

    override fun onUpdateRoomHost() {
        textRegularOnline.text = membersCount.toString()
        setAvatar(profilePhoto = hostProfilePhoto)
    }

    override fun onUpdateSpeaking() {
        // When the helper holds no photo, the current user's photo is used.
        val photo =
            if (lastProfilePhoto.isEmpty()) UserManager.getMyUser().profilePhoto else lastProfilePhoto
        // Guests get initials from the nickname instead of a photo.
        setAvatar(!isGuest, photo, lastSeatNickname)
        textRegularNickname.text = lastSeatNickname
        textRegularNickname.setVisible(true)
        imageRegularSpeakIcon.setVisible(true)
        textRegularJoinNickname.setVisible(false)
        textRegularJoin.setVisible(false)
        textRegularOnline.setVisible(false)
        imageRegularOnline.setVisible(false)
        textRegularRoomTitle.setVisible(false)
    }


    /**
     * Reports within 16 ms of the last handled one are ignored. The timestamp is refreshed even
     * when the list is empty and nothing changes.
     */
    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>) {
        if (System.currentTimeMillis() - lastVolumeUpdateTime > minVolumeUpdateInterval) {
            // Only the loudest entry matters; ties go to the first such entry.
            val targetVolume = audioInfoArray.maxByOrNull { it.volume }
            targetVolume?.let {
                val targetSeat = roomManager.getSeatByUserId(it.rtcUid)
                targetSeat?.let {
                    // Only a volume above 0.125 switches the shown speaker
                    if (targetVolume.volume > 0.125f) {
                        roomMiniViewUpdateHelper.switchSeat(it)
                    }
                }
                // lastRtcUid is read after the possible switchSeat above, so the mute check
                // applies to the seat the helper holds at this point.
                if (targetVolume.volume > 0.125f) {
                    if (lastRtcUid == UserManager.getMyUid() && roomManager.isSeatMuted(UserManager.getMyUid())) {
                        imageRegularVolumeEffect.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(100)
                            .start()
                    } else {
                        // The scale is relative to the 0.125 threshold, so it is always above 1
                        // here. For example, a volume of 0.25 scales the effect to 2x, and 0.5
                        // scales it to 4x.
                        val scale = targetVolume.volume / 0.125f
                        imageRegularVolumeEffect.animate()
                            .scaleX(scale)
                            .scaleY(scale)
                            .setDuration(150)
                            .start()
                    }
                } else {
                    // Quiet reports shrink the effect back to its rest size.
                    imageRegularVolumeEffect.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(100)
                        .start()
                }
            }

            lastVolumeUpdateTime = System.currentTimeMillis()
        }
    }

    fun onMutedStateUpdated(uid: Long, muted: Boolean) {
        // Same guard as updateView, so mute changes are only reflected while backgrounded or
        // during seat processing.
        if (AppForegroundTracker.isInBackground || roomManager.isProcessingSeats.get()) {
            updateInYoutubeMode()
            // Only the current user's own mute resets the pulse; other users' mutes just refresh
            // the layout.
            if (uid == UserManager.getMyUid() && muted) {
                imageRegularVolumeEffect.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(100)
                    .start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the helper's held seat state when the view leaves the window.
        roomMiniViewUpdateHelper.reset()
    }

    /**
     * Snaps the effect straight to rest size without animating, unlike the volume handlers.
     */
    fun invalidateVolumeEffectWhenMuted() {
        if (roomManager.isSeatMuted(UserManager.getMyUid())) {
            imageRegularVolumeEffect.scaleX = 1f
            imageRegularVolumeEffect.scaleY = 1f
        }
    }

    private fun updateMyMuteState() {
        if (roomManager.isSeatMuted(UserManager.getMyUid())) {
            btnRegularMicOn.setBackgroundResource(R.drawable.btn_mic_muted_floating_bg)
            iconRegularMicOn.setVisible(false)
            iconRegularMicMuted.setVisible(true)
            textRegularMicStatus.text = resources.getString(R.string.room_common_muted_button)
        } else {
            btnRegularMicOn.setBackgroundResource(R.drawable.btn_mic_on_floating_bg)
            iconRegularMicOn.setVisible(true)
            iconRegularMicMuted.setVisible(false)
            textRegularMicStatus.text = resources.getString(R.string.room_action_mute)
        }
    }

    /**
     * The join event is handed to the helper's queue rather than shown directly.
     */
    fun onUserJoinRoom(event: RoomSeatEvent) {
        roomMiniViewUpdateHelper.enqueueSpeaker(event)
    }

    private fun getUser(): LobbyProto.UserPB? {
        val roomHostSeat = roomManager.findRoomHostSeat()
        return roomHostSeat?.user
    }

    private val isGuest: Boolean
        get() = roomMiniViewUpdateHelper.guest

    private val lastProfilePhoto: String
        get() = roomMiniViewUpdateHelper.profilePhoto

    private val lastRtcUid: Long
        get() = roomMiniViewUpdateHelper.rtcUid

    private val lastSeatNickname: String
        get() = roomMiniViewUpdateHelper.nickname

    private val membersCount: Int
        get() {
            // Example: 40 speakers plus 80 audience gives 120, which is shown as is; 100 plus 60
            // gives 160, so seatingOccupied is shown instead.
            val countOnSeats = roomManager.speakerSeats.count() + roomManager.audienceSeats.count()
            // From 150 seated members on, the room manager's count is shown instead
            val realMembersCount =
                if (countOnSeats >= 150) roomManager.seatingOccupied else countOnSeats
            return realMembersCount
        }

    /**
     * Exposes the same roomManager, typed as RoomVoiceActions, for the click handlers in bindTo.
     */
    internal val rtcRoomManager: RoomVoiceActions
        get() = roomManager

    fun updateView() {
        // Outside background or seat processing this does nothing. Inside it, the seat and mute
        // state are settled first, then the apply button, host check and music background.
        if (AppForegroundTracker.isInBackground || roomManager.isProcessingSeats.get()) {
            updateInYoutubeMode()
            updateApplyToSpeakState()
            roomMiniViewUpdateHelper.checkRoomHost()
            updateMusicBackground()
        }
    }

    fun bindTo(room: LobbyProto.RoomPB) {
        // Each tap reads the current mute state and writes its opposite, so the button always
        // toggles.
        viewRegularMic.singleClick {
            rtcRoomManager.setMuteState(!rtcRoomManager.isSeatMuted(UserManager.getMyUid()))
        }
        val applyView: View = viewRegularSpeakerApply
        applyView.setOnClickListener(
            SpeakerRegularMiniOverlayBindToInlinedSingleClickDefaultClosure2(false, applyView, 500L, false, this)
        )
    }

}
