/*
 * A floating mini room overlay that shows, in one shared avatar and text area, either a join
 * announcement, the current loudest speaker, or an idle view with the room title and online count,
 * plus mic, apply-to-speak and music-background controls. Join events are queued newest-first and
 * shown one per second by a self-rescheduling timer. While an announcement is up, the `starting`
 * flag blocks the speaker and host updates. Volume callbacks record the loudest seat in the
 * `last*` fields and scale a volume-effect view. Every speaker or announcement view arms a
 * one-second timer that switches back to the idle view, and detaching cancels both timers and
 * remembers whether to restore that idle view on reattach.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.component.MyActivityLifecycleCallback
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.MarqueeTextView
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import de.hdodenhof.circleimageview.CircleImageView
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import app.roomitem.VolumeInfo
import app.event.RoomSeatEvent
import rtc.RoomMicHelper
import roomview.RoomViewHost
import config.RoomConfig
import speak.ApplyStateHolder
import image.ImageLoader
import options.ResourceLookup
import com.maverick.base.kotlin_ext.setVisible

class SpeakerRegularMiniOverlay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), RoomViewHost {

    /**
     * Reads `roomManager` on every access rather than caching it, so callers always get the same
     * helper this overlay uses.
     */
    internal val rtcRoomManager: RoomMicHelper get() = roomManager

    /**
     * Used only to fetch the artwork URL in `updateMusicBackground`.
     */
    private val playbackAction: SoundCloudPlaybackManager = SoundCloudPlaybackManager

    /**
     * Last recorded speaker. A blank photo means none has been recorded yet, and
     * `updateInYoutubeMode` checks that to seed the host seat as speaker.
     */
    private var lastProfilePhoto = ""
    private var lastSeatNickname = ""
    /**
     * Starts at -1, so the first `getSeatByRtcUid` lookup in `updateInYoutubeMode` can fall back
     * to the host seat.
     */
    private var lastRtcUid = -1L
    /**
     * Set by `updateRoomHostView` and read later by the idle timer. It is an empty string when
     * there is no host seat or the seat has no user.
     */
    private var hostProfilePhoto = ""
    /**
     * Drives the join-announcement queue. Each step overwrites it with the next step's timer.
     */
    private var disposableTimer: Disposable? = null
    /**
     * Pending switch to the idle view. It is cancelled before each re-arm and whenever a join
     * announcement starts, so it cannot overwrite the banner.
     */
    private var disposableNoBodyTimer: Disposable? = null
    /**
     * Join events waiting to be shown, newest at index 0. An event that is equal to a queued one
     * is moved to the front rather than added twice.
     */
    private val joinRoomUserList: LinkedList<RoomSeatEvent> = LinkedList()
    /**
     * True while a join announcement is on screen. It is cleared only when the queue drains or the
     * view detaches.
     */
    @Volatile
    private var starting = false

    /**
     * Time of the last handled volume callback, including callbacks whose list was empty.
     */
    private var lastVolumeUpdateTime: Long = 0

    // about 60 volume updates per second at most
    private val minVolumeUpdateInterval = 1000 / 60

    init {
        // Attaches the inflated children to this layout, which every `findViewById` below depends
        // on.
        LayoutInflater.from(context).inflate(R.layout.speaker_regular_mini_overlay_view, this, true)
    }

    /**
     * The overlay itself is the view it hosts.
     */
    override val dependedView: View get() = this

    /**
     * Must run after `init` has inflated the layout. Calling it again replaces both click
     * listeners.
     */
    fun bindTo(room: LobbyProto.RoomPB) {
        val micView: View = findViewById<LinearLayout>(R.id.viewRegularMic)
        micView.setOnClickListener(
            SpeakerRegularMiniOverlayBindToInlinedSingleClickDefaultClosure(false, micView, 500L, false, this)
        )
        val applyView: View = findViewById<LinearLayout>(R.id.viewRegularSpeakerApply)
        applyView.setOnClickListener(
            SpeakerRegularMiniOverlayBindToInlinedSingleClickDefaultClosure2(false, applyView, 500L, false, this)
        )
    }

    /**
     * Status 1 shows the mic control and hides apply, and status 2 does the reverse. Any other
     * value leaves both views as they were.
     */
    private fun updateApplyToSpeakState() {
        when (roomManager.getSpeakerStatus()) {
            1 -> {
                findViewById<LinearLayout>(R.id.viewRegularSpeakerApply).setVisible(false)
                findViewById<LinearLayout>(R.id.viewRegularMic).setVisible(true)
            }

            2 -> {
                findViewById<LinearLayout>(R.id.viewRegularSpeakerApply).setVisible(true)
                findViewById<LinearLayout>(R.id.viewRegularMic).setVisible(false)
                // The "applied" look is used when an `ApplyStateHolder` instance exists or
                // `RoomConfig` marks this room id as applied. Both conditions produce the same
                // text and background.
                if (ApplyStateHolder.instance != null) {
                    findViewById<TextView>(R.id.textRegularSeapkerApplyStatus).text = resources.getString(R.string.floating_applied)
                    findViewById<FrameLayout>(R.id.btnRegularSpeakApplyOn).background = resources.getDrawable(R.drawable.btn_speak_applying_floating_bg)
                } else if (RoomConfig.isApplied(roomManager.roomId)) {
                    findViewById<TextView>(R.id.textRegularSeapkerApplyStatus).text = resources.getString(R.string.floating_applied)
                    findViewById<FrameLayout>(R.id.btnRegularSpeakApplyOn).background = resources.getDrawable(R.drawable.btn_speak_applying_floating_bg)
                } else {
                    findViewById<TextView>(R.id.textRegularSeapkerApplyStatus).text = resources.getString(R.string.floating_apply)
                    findViewById<FrameLayout>(R.id.btnRegularSpeakApplyOn).background = resources.getDrawable(R.drawable.btn_speak_apply_floating_bg)
                }
            }
        }
    }


    /**
     * The newest join always goes to the front. For example, if B joins while A is shown with C
     * queued, the queue becomes [B, C], and B is shown next.
     */
    fun onUserJoinRoom(event: RoomSeatEvent) {
        if (joinRoomUserList.contains(event)) {
            joinRoomUserList.remove(event)
        }
        joinRoomUserList.add(0, event)
        val message = "onUserJoinRoom====》" + joinRoomUserList.size + "----" + starting
        Logger.i(message)
        // Starts the display chain only when none is running. Otherwise the running timer picks up
        // the new head when it fires.
        if (!starting) updateJoinRoom(joinRoomUserList[0])
    }

    /**
     * Shows the event and dequeues it, then after 1000 ms shows the next head. If the queue is
     * empty, it clears `starting` and arms the idle timer. So each join stays up for about 1 s,
     * and the last one lasts about 2 s before the idle view appears.
     */
    private fun updateJoinRoom(event: RoomSeatEvent) {
        updateJoinRoomViews(event)
        joinRoomUserList.remove(event)
        disposableTimer = Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            Logger.i("onUserJoinRoom====》updateJoinRoomView=" + event.user.nickname + "----" + starting + "----" + joinRoomUserList.size)
            if (joinRoomUserList.size == 0) {
                starting = false
                // Disposes the timer that has just fired, so a later detach does not see it as
                // still running.
                disposableTimer?.dispose()
                updateNobodySpeakingView()
            } else {
                updateJoinRoom(joinRoomUserList[0])
            }
        }
    }

    private fun updateJoinRoomViews(event: RoomSeatEvent) {
        // Set before the view swap so that speaker and host updates arriving meanwhile are skipped
        // by their own `starting` checks.
        starting = true
        disposableNoBodyTimer?.dispose()
        ImageLoader.with(findViewById<CircleImageView>(R.id.imageRegularSpeaker)).load(event.user.profilePhoto).dontAnimate()
            .into(findViewById<CircleImageView>(R.id.imageRegularSpeaker))
        findViewById<AppCompatTextView>(R.id.textRegularJoinNickname).text = event.user.nickname
        findViewById<AppCompatTextView>(R.id.textRegularJoinNickname).setVisible(true)
        findViewById<TextView>(R.id.textRegularJoin).setVisible(true)
        findViewById<AppCompatTextView>(R.id.textRegularNickname).setVisible(false)
        findViewById<ImageView>(R.id.imageRegularSpeakIcon).setVisible(false)
        findViewById<ImageView>(R.id.imageRegularOnline).setVisible(false)
        findViewById<MarqueeTextView>(R.id.textRegularRoomTitle).setVisible(false)
        findViewById<TextView>(R.id.textRegularOnline).setVisible(false)
    }

    /**
     * Does nothing unless the app is in the background or the room has started.
     */
    fun onMutedStateUpdated(userId: Long, muted: Boolean) {
        if (MyActivityLifecycleCallback.isInBackground() || roomManager.roomStarted.get()) {
            updateInYoutubeMode()
            // Elvis binds tighter than `==`, which binds tighter than `&&`. The effect is reset
            // only when the muted id equals the current user's id, with -1 used when there is no
            // current user.
            if (userId == UserManager.currentUser?.autoIncrement ?: -1L && muted) {
                findViewById<View>(R.id.imageRegularVolumeEffect).animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }
        }
    }

    /**
     * The loudest entry decides everything. An empty list yields null, so only the timestamp is
     * updated.
     */
    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>) {
        if (System.currentTimeMillis() - lastVolumeUpdateTime <= minVolumeUpdateInterval) {
            return
        }
        val loudest = audioInfoArray.maxByOrNull { it.volume }

        if (loudest != null) {
            val seat = roomManager.getSeatByRtcUid(loudest.rtcUid)
            // A seat is recorded as speaker only above 0.125. A quieter loudest voice leaves the
            // previous speaker in place.
            if (seat != null && loudest.volume > 0.125f) {
                updateCurrentSpeakerValue(seat)
                updateCurrentSpeakerView()
            }
            if (loudest.volume > 0.125f) {
                // Even when loud, the effect stays at scale 1 if the recorded speaker id matches
                // the current user and that user's seat is muted.
                if (lastRtcUid == UserManager.currentUser?.autoIncrement ?: -1L) {
                    if (roomManager.isSeatMuted(UserManager.currentUser?.autoIncrement ?: -1L)) {
                        findViewById<View>(R.id.imageRegularVolumeEffect).animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                    } else {
                        // Scale grows linearly above the threshold. For example, a volume of 0.25
                        // gives 0.25 / 0.125 = 2.0, animated over 150 ms.
                        val imageVolume = loudest.volume / 0.125f
                        findViewById<View>(R.id.imageRegularVolumeEffect).animate().scaleX(imageVolume).scaleY(imageVolume).setDuration(150).start()
                    }
                } else {
                    val imageVolume = loudest.volume / 0.125f
                    findViewById<View>(R.id.imageRegularVolumeEffect).animate().scaleX(imageVolume).scaleY(imageVolume).setDuration(150).start()
                }
            } else {
                // At or below 0.125 the effect shrinks back to scale 1 over 100 ms.
                findViewById<View>(R.id.imageRegularVolumeEffect).animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }
        }
        lastVolumeUpdateTime = System.currentTimeMillis()
    }

    /**
     * Sets the scale directly with no animation, so the effect snaps back at once.
     */
    fun invalidateVolumeEffectWhenMuted() {
        if (roomManager.isSeatMuted(UserManager.currentUser?.autoIncrement ?: -1L)) {
            findViewById<View>(R.id.imageRegularVolumeEffect).scaleX = 1f
            findViewById<View>(R.id.imageRegularVolumeEffect).scaleY = 1f
        }
    }

    /**
     * Refreshes speaker, apply state, host image, online count and music background, under the
     * same background-or-started gate as `onMutedStateUpdated`.
     */
    fun updateView() {
        if (MyActivityLifecycleCallback.isInBackground() || roomManager.roomStarted.get()) {
            updateInYoutubeMode()
            updateApplyToSpeakState()
            updateRoomHostView()
            updateMusicBackground()
        }
    }

    /**
     * Seeds the host seat as speaker when none is recorded. If the recorded rtc uid no longer maps
     * to a seat, it falls back to the host seat's values. In both cases it then refreshes the host
     * view and the mute button.
     */
    private fun updateInYoutubeMode() {
        var hostSeat = roomManager.findRoomHostSeat()
        if (hostSeat != null && lastProfilePhoto.isBlank()) {
            updateCurrentSpeakerValue(hostSeat)
            updateCurrentSpeakerView()
        }
        val seat = roomManager.getSeatByRtcUid(lastRtcUid)
        if (seat == null) {
            hostSeat = roomManager.findRoomHostSeat()
            if (hostSeat != null) {
                updateCurrentSpeakerValue(hostSeat)
                updateRoomHostView()
            }
        }
        updateRoomHostView()
        updateMyMuteState()
    }

    /**
     * Only records values. Views change when `updateCurrentSpeakerView` runs.
     */
    private fun updateCurrentSpeakerValue(seat: Seat) {
        lastProfilePhoto = seat.profilePhoto
        lastSeatNickname = seat.nickname
        lastRtcUid = seat.rtcUid
    }

    private fun updateCurrentSpeakerView() {
        val message = "updateCurrentSpeakerView====" + (joinRoomUserList.size > 0 || starting) + "=====" + joinRoomUserList.size
        Logger.i(message)
        // Skipped while an announcement is queued or showing, so the speaker never replaces a join
        // banner.
        if (joinRoomUserList.size > 0 || starting) return
        // A blank recorded photo falls back to the current user's own photo.
        val profilePhoto = if (lastProfilePhoto.isNullOrBlank()) UserManager.getCurrentUser().profilePhoto else lastProfilePhoto
        ImageLoader.with(findViewById<CircleImageView>(R.id.imageRegularSpeaker)).load(profilePhoto).dontAnimate()
            .into(findViewById<CircleImageView>(R.id.imageRegularSpeaker))
        findViewById<AppCompatTextView>(R.id.textRegularNickname).text = lastSeatNickname
        findViewById<AppCompatTextView>(R.id.textRegularNickname).setVisible(true)
        findViewById<ImageView>(R.id.imageRegularSpeakIcon).setVisible(true)
        findViewById<AppCompatTextView>(R.id.textRegularJoinNickname).setVisible(false)
        findViewById<TextView>(R.id.textRegularJoin).setVisible(false)
        findViewById<TextView>(R.id.textRegularOnline).setVisible(false)
        findViewById<ImageView>(R.id.imageRegularOnline).setVisible(false)
        findViewById<MarqueeTextView>(R.id.textRegularRoomTitle).setVisible(false)
        // Each call re-arms the one-second idle timer. Repeated loud callbacks therefore keep the
        // speaker view up, and about 1 s of silence returns to the idle view.
        updateNobodySpeakingView()
    }

    private fun updateNobodySpeakingView() {
        val message = "updateNobodySpeakingView====" + (joinRoomUserList.size > 0) + "=====" + joinRoomUserList.size
        Logger.i(message)
        // Only one idle switch is pending at a time, because the previous one is cancelled before
        // the new one is armed.
        disposableNoBodyTimer?.dispose()
        disposableNoBodyTimer = Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            ImageLoader.with(findViewById<CircleImageView>(R.id.imageRegularSpeaker)).load(hostProfilePhoto).dontAnimate()
                .into(findViewById<CircleImageView>(R.id.imageRegularSpeaker))
            findViewById<MarqueeTextView>(R.id.textRegularRoomTitle).text = roomManager.getRoomTitle()
            // Shows `count()` of the online count minus one, so a count of 5 is shown as "4".
            findViewById<TextView>(R.id.textRegularOnline).setText((roomManager.getOnlineCount().count() - 1).toString())
            findViewById<TextView>(R.id.textRegularOnline).setVisible(true)
            findViewById<ImageView>(R.id.imageRegularOnline).setVisible(true)
            findViewById<MarqueeTextView>(R.id.textRegularRoomTitle).setVisible(true)
            findViewById<TextView>(R.id.textRegularJoin).setVisible(false)
            findViewById<AppCompatTextView>(R.id.textRegularNickname).setVisible(false)
            findViewById<ImageView>(R.id.imageRegularSpeakIcon).setVisible(false)
            findViewById<AppCompatTextView>(R.id.textRegularJoinNickname).setVisible(false)
        }
    }

    private fun updateRoomHostView() {
        // Skipped during an announcement so the host photo does not overwrite the joining user's
        // avatar.
        if (!starting) {
            val seat = roomManager.findRoomHostSeat()
            hostProfilePhoto = seat?.user?.profilePhoto?.toString() ?: ""
            findViewById<TextView>(R.id.textRegularOnline).setText((roomManager.getOnlineCount().count() - 1).toString())
            ImageLoader.with(findViewById<CircleImageView>(R.id.imageRegularSpeaker)).load(hostProfilePhoto).dontAnimate()
                .into(findViewById<CircleImageView>(R.id.imageRegularSpeaker))
        }
    }

    private fun updateMyMuteState() {
        // The current user's id, or -1 when there is none, selects the muted or unmuted
        // background, icon and label.
        if (roomManager.isSeatMuted(UserManager.currentUser?.autoIncrement ?: -1L)) {
            findViewById<FrameLayout>(R.id.btnRegularMicOn).setBackgroundResource(R.drawable.btn_mic_muted_floating_bg)
            findViewById<ImageView>(R.id.iconRegularMicOn).setVisible(false)
            findViewById<ImageView>(R.id.iconRegularMicMuted).setVisible(true)
            findViewById<TextView>(R.id.textRegularMicStatus).text = resources.getString(R.string.room_common_muted_sign)
        } else {
            findViewById<FrameLayout>(R.id.btnRegularMicOn).setBackgroundResource(R.drawable.btn_mic_on_floating_bg)
            findViewById<ImageView>(R.id.iconRegularMicOn).setVisible(true)
            findViewById<ImageView>(R.id.iconRegularMicMuted).setVisible(false)
            findViewById<TextView>(R.id.textRegularMicStatus).text = resources.getString(R.string.common_mute)
        }
    }

    private fun updateMusicBackground() {
        // In SoundCloud mode the artwork URL is loaded with `bg_room_floating` as both placeholder
        // and error image. Otherwise the background is hidden.
        if (RoomModule.getService().isInSoundCloudMode()) {
            findViewById<ImageView>(R.id.imageRegularMusicBg).setVisible(true)
            ImageLoader.with(context).load(playbackAction.getArtworkUrl()).dontAnimate().centerCrop()
                .apply(ResourceLookup.placeholderOf(R.drawable.bg_room_floating).error(R.drawable.bg_room_floating))
                .into(findViewById<ImageView>(R.id.imageRegularMusicBg))
        } else {
            findViewById<ImageView>(R.id.imageRegularMusicBg).setVisible(false)
        }
    }

    /**
     * Records whether detaching cancelled a running timer, so that reattaching can restore the
     * idle view.
     */
    private var idleStoppedOnDetach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Queued joins take priority. The chain restarts from the head, and `starting` is false
        // here after a detach.
        if (!starting && joinRoomUserList.isNotEmpty()) updateJoinRoom(joinRoomUserList[0])
        else if (idleStoppedOnDetach) updateNobodySpeakingView()
        // Cleared so that a second attach without an intervening timer does not re-arm the idle
        // view.
        idleStoppedOnDetach = false
    }

    override fun onDetachedFromWindow() {
        // A join or idle timer stopped here would have ended in the idle view, so
        // onAttachedToWindow brings that back.
        idleStoppedOnDetach = disposableTimer?.isDisposed == false || disposableNoBodyTimer?.isDisposed == false
        disposableTimer?.dispose()
        disposableNoBodyTimer?.dispose()
        // Cleared so that, after reattach, the queue can restart and speaker and host updates are
        // not blocked by a chain that was cancelled.
        starting = false
        super.onDetachedFromWindow()
    }

    /**
     * Runs when a child view is removed from this layout. It cancels and drops both timers, after
     * which a detach sees no running timer. `starting` is left as it was.
     */
    override fun onViewRemoved(view: View?) {
        super.onViewRemoved(view)
        disposableTimer?.dispose()
        disposableNoBodyTimer?.dispose()
        disposableTimer = null
        disposableNoBodyTimer = null
    }

}
