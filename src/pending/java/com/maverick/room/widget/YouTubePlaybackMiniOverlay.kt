/*
 * Drives a small overlay that sits over YouTube playback and rotates one text line and avatar
 * between three states: users who just joined, the current speaker, and the room title with its
 * online count. Joins are queued newest first and shown one per second while starting is true.
 * Speaker updates are ignored during that time. Both join and speaker displays fall back to the
 * title through a one second timer that each new display restarts. All view work happens on the
 * main thread through the two timers.
 */
package com.maverick.room.widget

import io.reactivex.disposables.Disposable

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.roomitem.VolumeInfo
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.MyActivityLifecycleCallback
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.ThirdPartyGlideRequest
import com.maverick.base.widget.MarqueeTextView
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room.delegate.CurrentSpeakerUpdateDelegate
import de.hdodenhof.circleimageview.CircleImageView
import app.event.RoomSeatEvent
import image.ImageLoader
import roomview.RoomViewHost
import rtc.RoomMicHelper
import utils.CustomTypefaceSpan
import utils.TypefaceLoader
import com.maverick.base.util.UserManager
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import xm.r_2
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/*
    Mini overlay shown during YouTube playback: mic button, current speaker,
    users joining the room, and the room title with the online count.
*/
class YouTubePlaybackMiniOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomViewHost {

    override fun getDependedView(): View = this

    private val delegate = CurrentSpeakerUpdateDelegate()
    /**
     * Duplicates are removed on insert, so each event appears at most once. The head is the next
     * one shown.
     */
    private val joinRoomUserList = LinkedList<RoomSeatEvent>()
    /**
     * True from the moment a join is shown until the join queue drains. While true, new joins only
     * queue and speaker updates are skipped.
     */
    private var starting = false
    private var disposableTimer: Disposable? = null // 1s tick that advances the join queue
    private var disposableNoBodyTimer: Disposable? = null // 1s tick that restores the title view

    init {
        LayoutInflater.from(context).inflate(R.layout.youtube_playback_mini_overlay_view, this, true)
    }

    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>) {
        findCurrentSpeaker(audioInfoArray) { updateCurrentSpeakerView() }
    }

    fun onMutedStateUpdated(uid: Long, muted: Boolean) {
        updateView()
    }

    /**
     * A user who joins again is moved to the front rather than listed twice. When idle, the newest
     * join is shown at once. Otherwise the running timer reaches it on its next tick.
     */
    fun onUserJoinRoom(event: RoomSeatEvent) {
        if (joinRoomUserList.contains(event)) {
            joinRoomUserList.remove(event)
        }
        joinRoomUserList.addFirst(event)
        if (!starting) {
            updateJionRoom(joinRoomUserList[0])
        }
    }

    /**
     * This callback runs when a child view is removed from this layout.
     */
    override fun onViewRemoved(view: View?) {
        super.onViewRemoved(view)
        disposableTimer?.dispose() // dispose JoinRoom 1s timer
        disposableTimer = null // zero it
        disposableNoBodyTimer?.dispose() // dispose the title restore 1s timer
        disposableNoBodyTimer = null // zero it
    }

    fun updateView() {
        // Refreshes only while the app is in the background or the room manager reports itself
        // active. Otherwise the views keep their last state.
        if (MyActivityLifecycleCallback.isInBackground() || getRoomManager().isActive.get()) {
            updateMyMuteState()
            updateNobodySpeakingView()
        }
    }

    fun bindTo(room: LobbyProto.RoomPB) {
        val btnMic = findViewById<FrameLayout>(R.id.btnYoutubeMicOnPlayer)
        btnMic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                // Mic clicks here use a fixed 500 ms guard. The new state is the inverse of the
                // room manager's current mute flag.
                if (ClickTimeTracker.elapsedSinceLastClick(btnMic, now) > 500L || btnMic is Checkable) {
                    btnMic.setLastClickTime(now)
                    getRtcRoomManager().muteLocalAudio(!getRoomManager().isMuted(
                        UserManager.currentUser?.autoIncrement ?: -1L))
                }
            }
        })
    }

    // ---- Current speaker state is kept by the delegate ----
    fun findCurrentSpeaker(audioInfoArray: ArrayList<VolumeInfo>, onUpdateView: () -> Unit) {
        delegate.findCurrentSpeaker(audioInfoArray, onUpdateView)
    }
    fun updateCurrentSpeakerValue(seat: Seat?) {
        delegate.updateCurrentSpeakerValue(seat)
    }
    /**
     * These accessors read and write the delegate's fields directly; the overlay keeps no copy of
     * its own.
     */
    var lastProfilePhoto: String
        get() = delegate.lastProfilePhoto
        set(value) { delegate.lastProfilePhoto = value }
    var lastSeatNickname: String
        get() = delegate.lastSeatNickname
        set(value) { delegate.lastSeatNickname = value }
    var lastRtcUid: Long
        get() = delegate.lastRtcUid
        set(value) { delegate.lastRtcUid = value }
    var lastVolumeUpdateTime: Long
        get() = delegate.lastVolumeUpdateTime
        set(value) { delegate.lastVolumeUpdateTime = value }
    val minVolumeUpdateInterval: Long
        get() = delegate.minVolumeUpdateInterval

    private fun updateCurrentSpeakerView() {
        // The join banner has priority: a queued or showing join hides speaker changes until the
        // queue drains.
        if (joinRoomUserList.size > 0 || starting) {
            return
        }
        ImageLoader.with(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar))
            .load(lastProfilePhoto)
            .dontAnimate()
            .into(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar))
        val font = TypefaceLoader.getTypeface(com.luck.picture.lib.R.font.sf_compact_rounded_black) ?: Typeface.DEFAULT
        val nick = lastSeatNickname + " "
        val info = nick + context.getString(R.string.room_youtube_full_screen_speaking)
        val span = SpannableString(info)
        // Only the nickname and its trailing space use the bold font. With nickname "Ann", "Ann "
        // covers 0..4.
        span.setSpan(CustomTypefaceSpan(font), 0, nick.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.textYouTubeSpeakerInfo).text = span
        findViewById<TextView>(R.id.textYouTubeSpeakerInfo).setVisible(true)
        findViewById<MarqueeTextView>(R.id.textYoutubeRoomTitle).setVisible(false)
        findViewById<ImageView>(R.id.imageYoutubeOnline).setVisible(false)
        findViewById<TextView>(R.id.textYoutubeOnline).setVisible(false)
        // Schedules the return to the title one second later. Each speaker update restarts it, so
        // the speaker line stays up while updates keep arriving less than a second apart.
        updateNobodySpeakingView()
    }

    /**
     * The room manager itself serves as the mic helper here.
     */
    fun getRtcRoomManager(): RoomMicHelper = getRoomManager()

    private fun updateJionRoom(event: RoomSeatEvent) {
        updateJoinRoomViews(event)
        // The shown event leaves the queue before the timer starts, so the tick sees only users
        // not yet displayed.
        joinRoomUserList.remove(event)
        // Trace: while idle, A joins and is shown at 0 s. B joins and queues at the head. At 1 s B
        // is shown. At 2 s the queue is empty, so the title restore is scheduled and appears at 3
        // s.
        disposableTimer = Observable.timer(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Queue empty: go back to the title view, else show the next joined user
                if (joinRoomUserList.size == 0) {
                    // Clearing the flag lets the next join display directly and lets speaker
                    // updates through again.
                    starting = false
                    updateNobodySpeakingView()
                    disposableTimer?.dispose()
                } else {
                    updateJionRoom(joinRoomUserList[0])
                }
            })
    }

    private fun updateJoinRoomViews(event: RoomSeatEvent) {
        // Cancels any pending title restore, so it cannot cover the join banner while it is
        // showing.
        disposableNoBodyTimer?.dispose()
        starting = true
        findViewById<MarqueeTextView>(R.id.textYoutubeRoomTitle).setVisible(false)
        findViewById<ImageView>(R.id.imageYoutubeOnline).setVisible(false)
        findViewById<TextView>(R.id.textYoutubeOnline).setVisible(false)
        findViewById<TextView>(R.id.textYouTubeSpeakerInfo).setVisible(true)
        val nick = event.user.nickname + " "
        val font = TypefaceLoader.getTypeface(com.luck.picture.lib.R.font.sf_compact_rounded_black) ?: Typeface.DEFAULT
        val joinText = context.getString(R.string.floating_x_joined)
        val span = SpannableString(nick + joinText)
        span.setSpan(CustomTypefaceSpan(font), 0, nick.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.textYouTubeSpeakerInfo).text = span
        ImageLoader.with(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar))
            .load(event.user.profilePhoto)
            .dontAnimate()
            .into(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar))
    }

    private fun updateMyMuteState() {
        val muted = getRoomManager().isMuted(UserManager.currentUser?.autoIncrement ?: -1L)
        if (muted) {
            findViewById<FrameLayout>(R.id.btnYoutubeMicOnPlayer)
                .setBackgroundResource(R.drawable.btn_mic_muted_floating_bg)
            findViewById<ImageView>(R.id.iconMicOnPlayer).setVisible(false)
            findViewById<ImageView>(R.id.iconMicMutedPlayer).setVisible(true)
        } else {
            findViewById<FrameLayout>(R.id.btnYoutubeMicOnPlayer)
                .setBackgroundResource(R.drawable.btn_mic_on_floating_bg)
            findViewById<ImageView>(R.id.iconMicOnPlayer).setVisible(true)
            findViewById<ImageView>(R.id.iconMicMutedPlayer).setVisible(false)
        }
        val mySeat = getRoomManager().mySeatType
        // The mic button is shown only when mySeatType equals 1; any other value hides it.
        if (mySeat == 1) {
            findViewById<FrameLayout>(R.id.btnYoutubeMicOnPlayer).setVisible(true)
        } else {
            findViewById<FrameLayout>(R.id.btnYoutubeMicOnPlayer).setVisible(false)
        }
    }

    private fun updateNobodySpeakingView() {
        // Cancelling first means only the most recent call's restore ever runs.
        disposableNoBodyTimer?.dispose()
        disposableNoBodyTimer = Observable.timer(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Back to the room title, online indicator and main seat avatar
                findViewById<MarqueeTextView>(R.id.textYoutubeRoomTitle)
                    .text = getRoomManager().roomTitle
                findViewById<MarqueeTextView>(R.id.textYoutubeRoomTitle).setVisible(true)
                findViewById<ImageView>(R.id.imageYoutubeOnline).setVisible(true)
                findViewById<TextView>(R.id.textYoutubeOnline).setVisible(true)
                findViewById<TextView>(R.id.textYouTubeSpeakerInfo).setVisible(false)
                val requests = ImageLoader.with(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar))
                // With no main seat, an empty string is loaded as the avatar source.
                val profilePhoto = getRoomManager().mainSeat?.profilePhoto ?: ""
                val builder = requests.asDrawable()
                builder.load(profilePhoto)
                (builder as ThirdPartyGlideRequest<*>).dontAnimate()
                    .into(findViewById<CircleImageView>(R.id.viewYoutubeSpeakerAvatar))
                // The online count shown excludes one user
                findViewById<TextView>(R.id.textYoutubeOnline)
                    .text = (r_2.i(getRoomManager().onlineUserCount) - 1).toString()
            })
    }
}
