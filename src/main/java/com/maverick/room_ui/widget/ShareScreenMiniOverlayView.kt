/*
 * Draws a small overlay that shows who is speaking and, when the user is alone in the room, a mic
 * toggle. Audio volume reports go to CurrentSpeakerUpdateDelegate, which calls back into
 * updateCurrentSpeakerView to load the avatar, set a styled caption and schedule the speaker row.
 * The delegate's nickname, photo, RTC uid and update time are read and written through the
 * forwarding getters and setters below, so callers and the volume path share one speaker record.
 * bindTo must run before the rotate and mic icons react to taps.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.kotlin_ext.Scheduler
import com.maverick.base.kotlin_ext.ShowAndAutoHideViewDelegate
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.CustomTextStyle
import com.maverick.base.util.CustomTextStyleSpan
import com.maverick.base.util.FontUtil
import com.maverick.base.util.UserManager
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.manager.RoomBasicActions
import com.maverick.common.room.manager.RoomVoiceActions
import com.maverick.lobby.R
import com.maverick.room.delegate.CurrentSpeakerUpdateDelegate
import com.maverick.room_ui.ext.RoomViewActionProvider

import app.lobby.event.RoomPlaceholderEvent
import app.roomitem.VolumeInfo

import de.hdodenhof.circleimageview.CircleImageView

class ShareScreenMiniOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomViewActionProvider {
    override val dependedView: View
        get() = this

    /**
     * Assigned in init from a ShowAndAutoHideViewDelegate wrapping the speaker row root, so it
     * exists only after the layout is inflated.
     */
    private val showAndHideSpeakerView: Scheduler

    private val speakerDelegate = CurrentSpeakerUpdateDelegate()
    internal val rtcRoomManager: RoomVoiceActions
        get() = roomManager
    private val roomBasicActions: RoomBasicActions
        get() = roomManager

    init {
        // Inflation attaches the layout to this view, so every findViewById below resolves against
        // its children.
        LayoutInflater.from(context).inflate(R.layout.share_screen_mini_overlay_view, this, true)
        val view = findViewById<LinearLayout>(R.id.viewShareScreenSpeakerInfoRoot)
        showAndHideSpeakerView = ShowAndAutoHideViewDelegate(view)
    }

    /**
     * Runs as the callback of findCurrentSpeaker and reads the delegate's last nickname and photo,
     * so those must be set before it is invoked.
     */
    private fun updateCurrentSpeakerView() {
        GlideUtils.with(findViewById<CircleImageView>(R.id.viewShareScreenSpeakerAvatar))
            .load(getLastProfilePhoto())
            .centerCrop()
            .into(findViewById<CircleImageView>(R.id.viewShareScreenSpeakerAvatar))
        // Falls back to Typeface.DEFAULT when the font lookup returns null, so the span always has
        // a typeface.
        val typeface = FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_black) ?: Typeface.DEFAULT
        val content = "${getLastSeatNickname()} ${context.getString(R.string.room_youtube_full_screen_speaking)}"
        // The span covers the nickname plus the following space. For nickname "Amy", the span runs
        // from 0 to 4 and covers "Amy ", leaving the speaking text in the plain style.
        val spannable = SpannableString(content).apply {
            setSpan(
                CustomTextStyleSpan(CustomTextStyle(typeface)),
                0,
                (getLastSeatNickname().length + 1),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.textShareScreenSpeakerInfo).text = spannable
        // Each new speaker update calls schedule again with 1600 on the speaker row delegate.
        showAndHideSpeakerView.schedule(1600)
    }

    /**
     * The mic frame shows only when the member count is exactly 1. In that case the muted state of
     * the user's own RTC uid decides whether the on icon or the off icon is visible.
     */
    private fun updateMicButtons() {
        if (roomBasicActions.getMemberCount() == 1) {
            findViewById<FrameLayout>(R.id.viewMicStateMini).setVisible(true)
            if (rtcRoomManager.isSeatMuted(UserManager.myRtcUid())) {
                findViewById<ImageView>(R.id.imageMicMini).setVisible(false)
                findViewById<ImageView>(R.id.imageMicOffMini).setVisible(true)
            } else {
                findViewById<ImageView>(R.id.imageMicMini).setVisible(true)
                findViewById<ImageView>(R.id.imageMicOffMini).setVisible(false)
            }
        } else {
            findViewById<FrameLayout>(R.id.viewMicStateMini).setVisible(false)
        }
    }

    /**
     * Both mic icons use the same handler. Each tap sets the mute state to the negation of the
     * user's current seat mute state, so either icon toggles mute.
     */
    fun bindTo(room: LobbyProto.RoomPB) {
        findViewById<ImageView>(R.id.imageRotateMini).singleClick {
            // The rotate icon does not act on the room itself; it only posts a
            // RoomPlaceholderEvent on the shared RxBus subject.
            RxBus.getInstance().subject.onNext(RoomPlaceholderEvent())
        }
        findViewById<ImageView>(R.id.imageMicMini).singleClick {
            roomManager.setMuteState(!rtcRoomManager.isSeatMuted(UserManager.myRtcUid()))
        }
        findViewById<ImageView>(R.id.imageMicOffMini).singleClick {
            roomManager.setMuteState(!rtcRoomManager.isSeatMuted(UserManager.myRtcUid()))
        }
    }

    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>) {
        findCurrentSpeaker(audioInfoArray, ::updateCurrentSpeakerView)
    }

    fun onMutedStateUpdated(uid: Long, muted: Boolean) {
        updateView()
    }

    /**
     * The mic row is refreshed only when the app is in the background or seats are being
     * processed. In the foreground with no seat processing, the method returns without changing
     * anything.
     */
    fun updateView() {
        if (!AppForegroundTracker.isInBackground && !roomManager.isProcessingSeats.get()) {
            return
        }
        updateMicButtons()
    }

    fun getLastSeatNickname() =
        speakerDelegate.lastSeatNickname

    fun getLastProfilePhoto() =
        speakerDelegate.lastProfilePhoto

    fun getLastRtcUid() =
        speakerDelegate.rtcUid

    fun getLastVolumeUpdateTime() =
        speakerDelegate.lastUpdateTime

    /**
     * Exposed so callers can pass their own callback; onAudioVolumeIndication passes
     * updateCurrentSpeakerView.
     */
    fun findCurrentSpeaker(audioInfoArray: ArrayList<VolumeInfo>, onUpdateView: () -> Unit) {
        speakerDelegate.findCurrentSpeaker(audioInfoArray, onUpdateView)
    }

    fun setLastSeatNickname(nickname: String) {
        speakerDelegate.lastSeatNickname = nickname
    }

    fun setLastProfilePhoto(photoUrl: String) {
        speakerDelegate.lastProfilePhoto = photoUrl
    }

    fun setLastRtcUid(rtcUid: Long) {
        speakerDelegate.rtcUid = rtcUid
    }

    fun setLastVolumeUpdateTime(updateTime: Long) {
        speakerDelegate.lastUpdateTime = updateTime
    }

    /**
     * Fills the shared speaker record from a Seat, which later speaker updates then read.
     */
    fun updateCurrentSpeakerValue(seat: Seat) {
        speakerDelegate.updateFromSeat(seat)
    }

    fun getMinVolumeUpdateInterval() = speakerDelegate.intervalMillis
}
