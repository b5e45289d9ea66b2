/*
 * Builds the room's bottom bar, with video, invite, photo and leave buttons. Binding a room hands
 * it to the action container and wires each button to the room view action manager. A
 * ShowAndAutoHideViewDelegate hides the bar by sliding it down 100dp rather than changing its
 * visibility. display() slides the bar back and schedules the next hide, and detaching from the
 * window cancels that pending hide. Heartbeat events refresh the video-chat icon on every tick and
 * the action container every 500 ticks.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.Scheduler
import com.maverick.base.kotlin_ext.ShowAndAutoHideViewDelegate
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.FlagUtils
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import kotlinx.android.synthetic.main.room_footer_view.view.*
import room.photo.model.RoomPhotoTakingConfig
import app.roomitem.VolumeInfo

class RoomFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs),
    RoomViewActionProvider {

    private val viewDisplayAction: Scheduler

    init {
        LayoutInflater.from(context).inflate(R.layout.room_footer_view, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        weightSum = 100f
        isClickable = true

        // The hidden state is only a translation, so display() brings the bar back by resetting
        // translationY to 0.
        viewDisplayAction = ShowAndAutoHideViewDelegate(
            this,
            500L,
            invisiblePredicate = {
                translationY = 100f.dp()
            },
        )
    }

    private fun updateVideoState() {
        val isJoined = roomManager.isInVideoChat()
        // The icon reflects whether the user has joined video chat, but the button itself shows
        // only when public video is shown.
        imageVideoChat.setImageResource(
            if (isJoined) {
                R.drawable.ic_room_tab_video
            } else {
                R.drawable.ic_room_tab_video_off
            },
        )
        viewVideoChat.setVisible(roomManager.isPublicVideoShown())
    }

    private fun updateViewsForJustChilling() {
        updateVideoState()
    }

    fun bindTo(room: LobbyProto.RoomPB) {
        viewAgoraActionContainer.bindTo(room)

        imageVideoChat.singleClick {
            getRoomViewActionManager().onTurnOnVideoChat()
        }

        imageInviteFriend.singleClick {
            getRoomViewActionManager().onSeatsChanged()
        }

        // A manual photo sends a config with isAutoTriggered false, then fetches the screen
        // shooters for the current room id.
        imageRoomPhoto.singleClick {
            getRoomViewActionManager().onChatMessage(
                RoomPhotoTakingConfig.Builder()
                    .apply { isAutoTriggered = false }
                    .build()
            )
            getRoomViewActionManager().fetchScreenShooters(roomManager.roomId)
        }

        // Audiences, or a room with at most one seat, skip the photo step and leave straight
        // away.
        imageLeaveRoom.singleClick {
            if (roomManager.isAudienceSelf || roomManager.allSeats.count() <= 1) {
                getRoomViewActionManager().onExitClick(false)
            } else {
                // A photo is taken in a one-minute party room (pop-up or roulette), whose group
                // photo belongs to the party, or when the user's privacy settings don't disable
                // it; a missing user counts as settings 0.
                val takePhoto = roomManager.isPopUpPartyRoom || roomManager.isRouletteRoom ||
                    !FlagUtils.isGroupPicDisabled(UserManager.currentUser?.privacySettings ?: 0)
                // Any photo request is sent before the exit call, and the exit happens whether or
                // not a photo is taken.
                if (takePhoto) {
                    getRoomViewActionManager().onChatMessage(
                        RoomPhotoTakingConfig.Builder()
                            .apply { isAutoTriggered = true }
                            .build()
                    )
                }
                getRoomViewActionManager().onExitClick(false)
            }
        }
    }

    /**
     * The bar itself is the view the action provider works on.
     */
    override val dependedView: View = this

    /**
     * All three minimized modes hide the bar and drop its elevation to 0.
     */
    fun onDisplayRegularMinimized() {
        this.setVisible(false)
        this.elevation = 0F
    }

    fun onDisplayShareScreenMinimized() {
        this.setVisible(false)
        this.elevation = 0F
    }

    fun onDisplayYouTubeMinimized() {
        this.setVisible(false)
        this.elevation = 0F
    }

    fun onDisplayRegularMaximized() {
        display()
        this.elevation = 2f.dp()
    }

    /**
     * Does nothing while the user's seat is taking a photo, and a missing seat counts as not
     * taking one. Otherwise the reset is posted to the view's queue, and the bar hides again after
     * delay ms, 2000 by default.
     */
    fun display(delay: Long = 2000L) {
        val takingPhoto = roomManager.mySeat?.isTakingPhoto ?: false
        if (takingPhoto) return

        post {
            translationY = 0f
        }
        viewDisplayAction.schedule(delay)
    }



    fun onHeartBeatEvent(event: HeartBeatEvent) {
        updateVideoState()

        // For example, count 1000 gives 0 and refreshes the container, while count 0 also gives 0
        // but fails the > 0 check, so the first refresh comes at count 500.
        when (event.count % 500) {
            0 -> {
                if (event.count > 0) {
                    viewAgoraActionContainer.update()
                }
            }
        }
    }

    fun startApplyToSpeakCountDown() {
        viewAgoraActionContainer.startApplyToSpeakCountDown()
    }

    fun stopApplyToSpeakCountDown() {
        viewAgoraActionContainer.stopApplyToSpeakCountDown()
    }

    fun update() {
        updateViewsForJustChilling()
        viewAgoraActionContainer.update()
        // The photo button shows only when taking a seat is allowed.
        viewRoomPhoto.setVisible(roomManager.isTakingSeatAllowed())
    }

    fun updateVolume(audioInfoArray: ArrayList<VolumeInfo>) {
        // Takes the first entry whose rtcUid is the local user's. With no match the mic meter
        // keeps its last value.
        val selfInfo = audioInfoArray.firstOrNull {
            it.rtcUid == UserManager.getMyUid()
        }
        if (selfInfo != null) {
            viewAgoraActionContainer.findViewById<MicVolumeView>(R.id.viewMicVolume).updateVolume(selfInfo.volume)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending auto-hide from running after the view has left the window.
        viewDisplayAction.cancel()
    }
}
