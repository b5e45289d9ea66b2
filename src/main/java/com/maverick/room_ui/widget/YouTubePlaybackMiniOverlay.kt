/*
 * Shows a compact overlay for YouTube playback. It cycles through three states: a "user joined"
 * notice, the current speaker, or the room title with an online count. Join events wait in a queue
 * and are shown one at a time on a one-second Rx timer. While they are pending or showing, the
 * starting flag blocks speaker redraws. Speaker data lives in a CurrentSpeakerUpdateDelegate,
 * which calls back into updateCurrentSpeakerView. Detaching stops the timer, and attaching again
 * resumes the queue.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.roomitem.VolumeInfo
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.CustomTextStyle
import com.maverick.base.util.CustomTextStyleSpan
import com.maverick.base.util.FontUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.MarqueeTextView
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.manager.RoomVoiceActions
import com.maverick.lobby.R
import com.maverick.room.delegate.CurrentSpeakerUpdateDelegate
import com.maverick.room_ui.ext.RoomViewActionProvider
import de.hdodenhof.circleimageview.CircleImageView
import app.event.RoomSeatEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class YouTubePlaybackMiniOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), RoomViewActionProvider {

    override val dependedView: View = this

    /**
     * This is another name for roomManager, used by the mic click handler.
     */
    internal val rtcRoomManager: RoomVoiceActions
        get() = roomManager

    private val speakerDelegate = CurrentSpeakerUpdateDelegate()

    /**
     * This property and the ones below only forward to speakerDelegate, so the speaker state is
     * stored there and not in this view.
     */
    var lastProfilePhoto: String
        get() = speakerDelegate.lastProfilePhoto
        set(value) {
            speakerDelegate.lastProfilePhoto = value
        }

    var lastRtcUid: Long
        get() = speakerDelegate.rtcUid
        set(value) {
            speakerDelegate.rtcUid = value
        }

    var lastSeatNickname: String
        get() = speakerDelegate.lastSeatNickname
        set(value) {
            speakerDelegate.lastSeatNickname = value
        }

    var lastVolumeUpdateTime: Long
        get() = speakerDelegate.lastUpdateTime
        set(value) {
            speakerDelegate.lastUpdateTime = value
        }

    val minVolumeUpdateInterval: Long
        get() = speakerDelegate.intervalMillis

    /**
     * This flag is true from the moment a join notice is drawn until the queue runs empty or the
     * view detaches.
     */
    private var starting = false

    /**
     * Holds pending join events, with the newest at index 0. An event is removed as soon as it is
     * displayed, so the list never contains the notice on screen.
     */
    private val joinRoomUserList = LinkedList<RoomSeatEvent>()

    private var disposableTimer: Disposable? = null

    internal fun updateCurrentSpeakerView() {
        // While join notices are pending or on screen, the speaker view is not drawn, so a notice
        // is not overwritten.
        if (joinRoomUserList.size > 0 || starting) {

        } else {
            GlideUtils.with(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar)).load(lastProfilePhoto).dontAnimate().into(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar))
            val typeface = FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_black)?: Typeface.DEFAULT
            val string = lastSeatNickname + " "
            val spannableString = SpannableString(string + context.getString(R.string.room_youtube_full_screen_speaking))
            // The bold span covers the nickname plus its trailing space. For the nickname "Ann" it
            // runs from 0 to 4, so the "speaking" text stays in the default style.
            spannableString.setSpan(CustomTextStyleSpan(CustomTextStyle(typeface)), 0, string.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.findViewById<TextView>(R.id.textYouTubeSpeakerInfo).text = spannableString
            findViewById<TextView>(R.id.textYouTubeSpeakerInfo).setVisible(true)
            findViewById<MarqueeTextView>(R.id.textYoutubeRoomTitle).setVisible(false)
            findViewById<ImageView>(R.id.imageYoutubeOnline).setVisible(false)
            findViewById<TextView>(R.id.textYoutubeOnline).setVisible(false)
            updateNobodySpeaking()
        }
    }

    /**
     * The event is shown first and then removed, so an event that is still queued is taken out
     * once it is displayed. After 1 second the next queued event is shown, or, with none left,
     * starting is cleared and the room title comes back.
     */
    private fun updateJoinRoom(event: RoomSeatEvent) {
        updateJoinRoomViews(event)
        joinRoomUserList.remove(event)
        // Each timer fires once and then either ends the cycle or calls this method again for the
        // next head. The field always holds the latest timer.
        disposableTimer = Observable.timer(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (joinRoomUserList.size == 0) {
                    starting = false
                    disposableTimer?.dispose()
                    updateNobodySpeakingView()
                } else {
                    updateJoinRoom(joinRoomUserList[0])
                }
            }
    }

    private fun updateJoinRoomViews(event: RoomSeatEvent) {
        // Set to true here until the join timer has shown the whole queue (or the view detaches),
        // so updateCurrentSpeakerView skips drawing meanwhile.
        starting = true
        findViewById<MarqueeTextView>(R.id.textYoutubeRoomTitle).setVisible(false)
        findViewById<ImageView>(R.id.imageYoutubeOnline).setVisible(false)
        findViewById<TextView>(R.id.textYoutubeOnline).setVisible(false)
        findViewById<TextView>(R.id.textYouTubeSpeakerInfo).setVisible(true)
        val string = event.user.nickname + " "
        val typeface = FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_black)?: Typeface.DEFAULT
        var spannableString = SpannableString(context.getFormattedString(R.string.room_chat_auto_msg_u_joined, string))
        // The span covers the first string.length characters of the formatted message.
        spannableString.setSpan(CustomTextStyleSpan(CustomTextStyle(typeface)), 0, string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.findViewById<TextView>(R.id.textYouTubeSpeakerInfo).text = spannableString

        GlideUtils.with(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar)).load(event.user.profilePhoto).dontAnimate().into(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar))

    }


    private fun updateMyMuteState() {
        if (roomManager.isSeatMuted(UserManager.getMyUid())) {
            findViewById<FrameLayout>(R.id.btnYoutubeMicOnPlayer).setBackgroundResource(R.drawable.btn_mic_muted_floating_bg)
            findViewById<ImageView>(R.id.iconMicOnPlayer).setVisible(false)
            findViewById<ImageView>(R.id.iconMicMutedPlayer).setVisible(true)
        } else {
            findViewById<FrameLayout>(R.id.btnYoutubeMicOnPlayer).setBackgroundResource(R.drawable.btn_mic_on_floating_bg)
            findViewById<ImageView>(R.id.iconMicOnPlayer).setVisible(true)
            findViewById<ImageView>(R.id.iconMicMutedPlayer).setVisible(false)

        }
        // The mic button is shown only when the member count is exactly 1. Otherwise it is hidden,
        // whatever the mute state.
        if (roomManager.getMemberCount() == 1) {
            findViewById<FrameLayout>(R.id.btnYoutubeMicOnPlayer).setVisible(true)
        } else {
            findViewById<FrameLayout>(R.id.btnYoutubeMicOnPlayer).setVisible(false)

        }
    }

    private fun updateNobodySpeakingView() {
        findViewById<MarqueeTextView>(R.id.textYoutubeRoomTitle).setText(roomManager.getTitle())
        findViewById<MarqueeTextView>(R.id.textYoutubeRoomTitle).setVisible(true)
        findViewById<ImageView>(R.id.imageYoutubeOnline).setVisible(true)
        findViewById<TextView>(R.id.textYoutubeOnline).setVisible(true)
        findViewById<TextView>(R.id.textYouTubeSpeakerInfo).setVisible(false)
        GlideUtils.with(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar)).load(roomManager.mySeat?.profilePhoto ?: "").dontAnimate().into(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar))
        // The count shown is one less than the number of seats. For example, 5 seats display "4".
        findViewById<TextView>(R.id.textYoutubeOnline).text = (roomManager.allSeats.count() - 1).toString()
    }

    fun onUserJoinRoom(event: RoomSeatEvent) {
        // A repeated event is moved to the front instead of being added twice. Events that arrive
        // during a cycle are therefore shown newest first. For example, if B and then C arrive
        // while A is showing, the list is [C, B], and C appears after A's second.
        if (joinRoomUserList.contains(event)) {
            joinRoomUserList.remove(event)
        }
        joinRoomUserList.add(0, event)
        // A new cycle starts only when none is running. Otherwise the running timer picks up the
        // new head.
        if (!starting) {
            val user = joinRoomUserList.get(0)
            updateJoinRoom(user)
        }
    }

    init {
        // The layout is inflated into this view itself, so every later findViewById finds its
        // children.
        LayoutInflater.from(context).inflate(
                R.layout.youtube_playback_mini_overlay_view, this,
                true
        )
    }

    fun bindTo(room: LobbyProto.RoomPB) {
        // Each tap flips the mute state to the opposite of what isSeatMuted reports for the
        // current user.
        findViewById<FrameLayout>(R.id.btnYoutubeMicOnPlayer).singleClick {
            rtcRoomManager.setMuteState(!roomManager.isSeatMuted(UserManager.getMyUid()))
        }
    }

    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>) {
        // updateCurrentSpeakerView is passed as the callback that the delegate invokes for the
        // speaker update.
        findCurrentSpeaker(audioInfoArray, ::updateCurrentSpeakerView)
    }

    /**
     * The timer is disposed and cleared before detaching so it cannot update views that are no
     * longer attached; the join notices still queued go on when the view is attached again.
     */
    override fun onDetachedFromWindow() {
        disposableTimer?.dispose()
        disposableTimer = null
        starting = false
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This resumes join notices that were left queued when the view was detached.
        if (!starting && joinRoomUserList.isNotEmpty()) updateJoinRoom(joinRoomUserList[0])
    }

    fun onMutedStateUpdated(rtcUid: Long, muted: Boolean) {
        updateView()
    }

    fun updateView() {
        if (!AppForegroundTracker.isInBackground && !roomManager.isProcessingSeats.get()) {
            return
        }
        updateMyMuteState()
        updateNobodySpeaking()
    }

    fun findCurrentSpeaker(audioInfoArray: ArrayList<VolumeInfo>, onUpdateView: () -> Unit) {
        speakerDelegate.findCurrentSpeaker(audioInfoArray, onUpdateView)
    }

    /**
     * This copies the seat's data into the delegate. The change shows up on screen the next time
     * updateCurrentSpeakerView draws.
     */
    fun updateCurrentSpeakerValue(seat: Seat) {
        speakerDelegate.updateFromSeat(seat)
    }

    private fun updateNobodySpeaking() {
    }
}
