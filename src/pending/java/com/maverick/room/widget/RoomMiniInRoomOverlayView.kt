/*
 * Shows a compact in-room overlay that stays visible while the room is minimized. While attached,
 * it listens on RxBus for open-room events and periodic ticks, and each passing tick calls
 * update(). update() refreshes the mic and apply-to-speak controls and the host avatar, then draws
 * one of four mode layouts, checked in the order SoundCloud, YouTube, screen share, regular. Join
 * events queue in joinRoomUserList and are announced one per 1000 ms while the starting flag is
 * set; once the queue is empty, a second 1000 ms timer restores the room title and host avatar.
 * Audio volume batches, throttled to 16 ms, choose the loudest seat as the current speaker and
 * scale the volume effect.
 */
package com.maverick.room.widget

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import analytics.AmpTracker
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import appcore.PeriodicTick
import com.maverick.base.util.UserManager
import app.roomitem.VolumeInfo
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.event.FloatViewOpenRoomEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import disposal.DisposableGroup
import disposal.DisposeHandle
import app.event.RoomSeatEvent
import vibration.VibrationHelper
import image.ImageLoader
import imageoptions.AvatarRequestOptions
import imageres.ResourceLookup
import kotlinx.android.synthetic.main.room_mini_in_room_overlay_view.view.*
import roomapi.RoomCreateDelegate
import roomapi.RoomCreateListener
import roomview.RoomViewHost
import rtc.RoomMicHelper
import screenshare.ShareScreenOnLatestActiveAct
import config.RoomConfig
import stream.SingleObservable
import toast.ToastHelper
import com.maverick.base.util.ViewUtils
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class RoomMiniInRoomOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomCreateListener, RoomViewHost {

    /**
     * Room-creation callbacks are forwarded to this delegate, and both contextToUse and the
     * failure toast read its context.
     */
    private val delegate = RoomCreateDelegate(context)

    /**
     * openRoom accepts a tap only when more than 800 ms have passed since this value; starting at
     * 0 lets the first tap through.
     */
    private var lastClickTimestamp = 0L

    private var statusBarHeight = SizeUtils.dp2px(22f)

    /**
     * Bus subscriptions created in onAttachedToWindow; onDetachedFromWindow disposes them and sets
     * this to null.
     */
    private var disposable: DisposableGroup? = null

    /**
     * Supplies the artwork URL and track title used by the SoundCloud layout.
     */
    private val playbackAction: SoundCloudPlaybackManager = SoundCloudPlaybackManager

    private var currentDisplayMode: RoomDisplayMode? = null

    private var defaultTouchListener: FloatingOnTouchListener? = null

    private var floatingTouchListener: FloatingOnTouchListener? = null


    /**
     * Pending 1000 ms timer that ends the current join announcement and moves to the next queued
     * join; it is disposed on detach and when a child view is removed.
     */
    private var disposableTimer: DisposeHandle? = null
    /**
     * Pending 1000 ms timer that restores the idle title and avatar; it is disposed before each
     * reschedule, so at most one is outstanding.
     */
    private var disposableNoBodyTimer: DisposeHandle? = null

    /**
     * Events are inserted at index 0 and read from index 0, so the newest join is announced first;
     * an equal event already queued is moved to the front, not duplicated.
     */
    private val joinRoomUserList = LinkedList<RoomSeatEvent>()

    /**
     * The last* fields hold the most recent loud seat; lastRtcUid stays -1 until the first one is
     * seen.
     */
    private var lastProfilePhoto = ""

    private var lastSeatNickname = ""
    private var lastRtcUid = -1L

    init {
        // Inflating with attachToRoot true puts the layout's children directly inside this view,
        // which is why floatingView can simply return this.
        LayoutInflater.from(context)
            .inflate(R.layout.room_mini_in_room_overlay_view, this, true)
        // The platform status bar dimension may be missing; on any failure the 22f default from
        // SizeUtils.dp2px is kept.
        try {
            val internalResourceId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = context.resources.getDimensionPixelSize(internalResourceId)
        } catch (e: Throwable) {
            //do nothing
        }
        setBackgroundResource(R.drawable.bg_mini_room_overlay)
    }

    /**
     * True from updateJoinRoomViews until the join queue drains or the view detaches; while set,
     * updateCurrentSpeakerView and updateRoomHostView leave the announcement untouched.
     */
    @Volatile
    private var starting: Boolean = false
    /**
     * Filled by updateRoomHostView and reused by the regular layout and the idle view; it stays
     * empty before the first update or when there is no host seat.
     */
    private var hostProfilePhoto: String = ""

    /**
     * Equals the member list size; for example, a list of 5 gives a count of 5, and an empty
     * list gives 0.
     */
    private val membersCount: Int
        get() = (roomManager.memberList().lastIndex + 1)

    override val contextToUse: Context
        get() = delegate.context

    private fun getRtcRoomManager(): RoomMicHelper = roomManager

    /**
     * RoomViewHost receives this overlay itself as its view.
     */
    override val dependedView: View = this

    private fun isScreenSharingByMe(): Boolean {
        return RoomModule.getService().isScreenSharingByMe()
    }

    /**
     * Installs click handlers on the overlay itself, the mic control and the apply-to-speak
     * control; each handler object is built with the clicked view, this overlay and 500L.
     */
    fun bindTo(room: LobbyProto.RoomPB) {
        setOnClickListener(
            RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure(false, this, 500L, false, this)
        )
        val micView: View = floatingView.viewMic
        micView.setOnClickListener(
            RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure2(false, micView, 500L, false, this)
        )
        val speakerApplyView: View = floatingView.viewSpeakerApply
        speakerApplyView.setOnClickListener(
            RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure3(false, speakerApplyView, 500L, false, this)
        )
    }

    /**
     * Set on detach when a timer handle was still held, so the next attach can put back the idle
     * view that the cancelled timer would have shown.
     */
    private var idleStoppedOnDetach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onDetachedFromWindow clears starting, so after a reattach any queued joins resume with
        // the newest one; if none are queued, the idle view is restored only when a timer was cut
        // off.
        if (!starting && joinRoomUserList.isNotEmpty()) updateJoinRoom(joinRoomUserList[0])
        else if (idleStoppedOnDetach) updateNobodySpeakingView()
        idleStoppedOnDetach = false
        // A fresh group is built on each attach because detach disposes the previous one.
        val compositeDisposable = DisposableGroup()
        compositeDisposable.add(
            RxBus.getInstance().observe(FloatViewOpenRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Delivered on the main thread, so openRoom can safely touch views and
                    // vibrate.
                    openRoom()
                })
        )
        // refresh only on ticks whose counter is a multiple of 1000
        compositeDisposable.add(
            RxBus.getInstance().observe(PeriodicTick::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.elapsed % 1000 == 0 }
                .subscribe({ update() }),

        )

        // Kept so onDetachedFromWindow can dispose both subscriptions together.
        disposable = compositeDisposable
    }

    /**
     * Disposing on detach stops bus events and the join and nobody-speaking timers from updating
     * a view that is no longer shown; a stopped timer would have ended in the idle view, so
     * onAttachedToWindow brings that back.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        disposable = null
        idleStoppedOnDetach = disposableTimer != null || disposableNoBodyTimer != null
        disposableTimer?.dispose()
        disposableNoBodyTimer?.dispose()
        // Cleared so that onAttachedToWindow can restart the join queue instead of waiting for a
        // timer that was just cancelled.
        starting = false
    }

    /**
     * Join and nobody-speaking timers are also cancelled whenever a child view is removed.
     */
    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        disposableTimer?.dispose()
        disposableNoBodyTimer?.dispose()

        // With both handles null, a later detach sees no pending timer and does not restore the
        // idle view.
        disposableTimer = null
        disposableNoBodyTimer = null
    }

    /**
     * Whatever uid changed, only the current user's mic button is refreshed, and only while
     * roomManager.inRoom is true.
     */
    fun onMutedStateUpdated(uid: Long, isMuted: Boolean) {
        if (roomManager.inRoom.get().not()) {
            return
        }
        updateMyMuteState()

        if (RoomModule.getService().isInYouTubeMode()) {
            return
        }
        if (RoomModule.getService().isInScreenShareMode()) {
            if (this.isScreenSharingByMe()) {
            }
        }
    }

    /**
     * Vibrates on every call, then asks roomDisplayAction to prepare a mode change, swallowing any
     * error; the switch to RegularMaximized is then subject to the 800 ms gate.
     */
    internal fun openRoom() {
        VibrationHelper.vibrate()
        try {
            val action = roomDisplayAction
            action?.prepareModeChange()
            RoomDisplayMode.RegularMinimized
        } catch (e: Throwable) {

        }
        // For example, with the last accepted tap at 10_000 ms, a tap at 10_500 gives 500 and is
        // ignored, while one at 10_900 is accepted. The timestamp moves only on accepted taps, so
        // rapid tapping does not keep extending the window. abs also lets a clock jump backwards
        // of more than 800 ms through.
        if (abs(System.currentTimeMillis() - lastClickTimestamp) > 800) {
            roomDisplayAction?.showMode(RoomDisplayMode.RegularMaximized)
            lastClickTimestamp = System.currentTimeMillis()
        }
    }

    /**
     * RoomCreateListener callback that hands the created room to the delegate unchanged.
     */
    override fun onCreateRoomSuccess(room: LobbyProto.RoomPB, isNeedJoin: Boolean, isFamily: Boolean) {
        delegate.onCreateRoomSuccess(room, isNeedJoin, isFamily)
    }

    /**
     * Records the room entry with source "InApp" and the given activity, then forwards with
     * isNeedJoin true and isFamily false.
     */
    fun onCreateRoomSuccess(room: LobbyProto.RoomPB, enterActivity: String) {
        AmpTracker.trackEnterRoom("InApp", enterActivity, RoomAmpInfo.fromRoom(room))
        onCreateRoomSuccess(room, true, false)
    }

    /**
     * If an announcement is already running, the new event simply waits at the head of the queue
     * and is shown next. For example, with X showing and queue [B, A], a join by C gives [C, B,
     * A], so C appears one second after X.
     */
    fun onUserJoinRoom(event: RoomSeatEvent) {
        if (joinRoomUserList.contains(event)) {
            joinRoomUserList.remove(event)
        }
        joinRoomUserList.add(0, event)
        Logger.i(
            "onUserJoinRoom====》" + joinRoomUserList.size + "----" + starting
        )
        if (!starting) {
            val userJoinRoomEvent = joinRoomUserList[0]
            updateJoinRoom(userJoinRoomEvent)
        }
    }

    /**
     * Shows the event, removes it from the queue, then after 1000 ms either announces the new head
     * or clears starting and schedules the idle view. The idle view's own timer adds another 1000
     * ms, so with three queued joins the announcements start at 0, 1 and 2 s and the room title
     * returns at about 4 s.
     */
    private fun updateJoinRoom(event: RoomSeatEvent) {
        updateJoinRoomViews(event)
        joinRoomUserList.remove(event)
        disposableTimer = SingleObservable.timer(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.i(
                    "onUserJoinRoom====》updateJoinRoomView=" + event.joinedUser().nickname + "----" + starting + "----" + joinRoomUserList.size
                )
                if (joinRoomUserList.size == 0) {
                    starting = false
                    disposableTimer?.dispose()
                    updateNobodySpeakingView()
                } else {
                    val userJoinRoomEvent = joinRoomUserList[0]
                    updateJoinRoom(userJoinRoomEvent)
                }
            })
    }

    /**
     * starting is set and the idle timer cancelled before drawing, so a pending idle restore
     * cannot overwrite the announcement during its second.
     */
    private fun updateJoinRoomViews(event: RoomSeatEvent) {
        starting = true
        disposableNoBodyTimer?.dispose()
        ImageLoader.get(floatingView.imageGameAvatar)
            .url(event.joinedUser().profilePhoto)
            .build()
            .into(floatingView.imageGameAvatar)
        val content =
            resources.getString(R.string.floating_x_joined) + " " + event.joinedUser().nickname
        floatingView.textRoomMiniTitle.text = content
    }

    /**
     * Read by updateCurrentSpeakerView for the label and avatar, and by onAudioVolumeIndication to
     * tell whether the loudest seat is the current user.
     */
    private fun updateCurrentSpeakerValue(seat: Seat) {
        lastProfilePhoto = seat.profilePhoto
        lastSeatNickname = seat.nickname
        lastRtcUid = seat.rtcUid
    }

    /**
     * Only acts when no join is queued or showing. The label it writes lasts about 1000 ms,
     * because the idle timer it schedules replaces it; each later loud batch reschedules that
     * timer and keeps the label up.
     */
    private fun updateCurrentSpeakerView() {
        if (joinRoomUserList.size <= 0 && !starting) {
            val content =
                resources.getString(R.string.floating_x_speaking, lastSeatNickname)
            floatingView.textRoomMiniTitle.text = content
            ImageLoader.get(floatingView.imageGameAvatar)
                .url(lastProfilePhoto)
                .build()
                .into(floatingView.imageGameAvatar)
            updateNobodySpeakingView()
        }
    }

    /**
     * After 1000 ms it shows the room title and host photo plus "<members> listening <track
     * title>" taken from the room's media track. If reading or converting the track throws, the
     * error is swallowed and the online text keeps its previous value.
     */
    private fun updateNobodySpeakingView() {
        disposableNoBodyTimer?.dispose()
        disposableNoBodyTimer = SingleObservable.timer(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                floatingView.textRoomMiniTitle.text = roomManager.roomTitle()
                try {
                    ImageLoader.get(floatingView.imageGameAvatar)
                        .url(hostProfilePhoto)
                        .build()
                        .into(floatingView.imageGameAvatar)
                    val track = roomManager.room.mediaItem.track
                    val trackEntity = trackPBToTrackEntity(track)
                    val title = SoundCloudTack(trackEntity).title
                    floatingView.textOnline.text =
                        "${membersCount} ${resources.getString(R.string.common_listening)} ${title}"
                } catch (e: Throwable) {
                }
            })
    }

    /**
     * Synthetic view lookups resolve against this view, because the layout was inflated into it.
     */
    private val floatingView
        get() = this

    /**
     * The current user is identified by autoIncrement, or -1 when there is no current user. Muted
     * shows the muted background, icon and sign; otherwise the on background, icon and mute label.
     */
    private fun updateMyMuteState() {
        if (roomManager.isSeatMuted(UserManager.currentUser?.autoIncrement ?: -1L)) {
            floatingView.btnMicOn.setBackgroundResource(R.drawable.btn_mic_muted_floating_bg)
            ViewUtils.setVisible(floatingView.iconMicOn, false)
            ViewUtils.setVisible(floatingView.iconMicMuted, true)
            floatingView.textMicStatus.text = resources.getString(R.string.room_common_muted_sign)
        } else {
            floatingView.btnMicOn.setBackgroundResource(R.drawable.btn_mic_on_floating_bg)
            ViewUtils.setVisible(floatingView.iconMicOn, true)
            ViewUtils.setVisible(floatingView.iconMicMuted, false)
            floatingView.textMicStatus.text = resources.getString(R.string.common_mute)
        }
    }

    /**
     * Resets the volume effect to scale 1 only while the current user's seat is muted; otherwise
     * the scale is left as it is.
     */
    fun invalidateVolumeEffectWhenMuted() {
        if (roomManager.isSeatMuted(UserManager.currentUser?.autoIncrement ?: -1L)) {
            floatingView.imageVolumeEffect.scaleX = 1f
            floatingView.imageVolumeEffect.scaleY = 1f
        }
    }

    /**
     * Read on each access, and may be null, which is why callers use ?.
     */
    private val roomDisplayAction
        get() = roomViewActionManager.displayAction

    /**
     * Hidden when maximized and shown in the three minimized modes; any other mode leaves the
     * current visibility unchanged.
     */
    fun onRoomDisplayModeChange(displayMode: RoomDisplayMode) {
        when (displayMode) {
            RoomDisplayMode.RegularMaximized -> {
                ViewUtils.setVisible(this, false)
            }

            RoomDisplayMode.RegularMinimized -> {
                ViewUtils.setVisible(this, true)
            }

            RoomDisplayMode.YouTubeMinimized -> {
                ViewUtils.setVisible(this, true)
            }

            RoomDisplayMode.ShareScreenMinimized -> {
                ViewUtils.setVisible(this, true)
            }

            else -> {
            }
        }
    }

    /**
     * speakMode 1 shows the mic control, and speakMode 2 shows the apply control; any other value
     * changes neither. In mode 2, the applied state appears when
     * ShareScreenOnLatestActiveAct.current is non-null or RoomConfig records an application for
     * this roomId, and the apply state appears otherwise.
     */
    private fun updateApplyToSpeakState() {
        val speakMode = roomManager.speakMode()
        if (speakMode == 1) {
            ViewUtils.setVisible(floatingView.viewSpeakerApply, false)
            ViewUtils.setVisible(floatingView.viewMic, true)
        } else if (speakMode == 2) {
            ViewUtils.setVisible(floatingView.viewSpeakerApply, true)
            ViewUtils.setVisible(floatingView.viewMic, false)
            if (ShareScreenOnLatestActiveAct.current != null) {
                floatingView.textSeapkerApplyStatus.text =
                    resources.getString(R.string.floating_applied)
                floatingView.btnSpeakApplyOn.background =
                    resources.getDrawable(R.drawable.btn_speak_applying_floating_bg)
            } else if (RoomConfig.hasAppliedToSpeak(roomManager.roomId)) {
                floatingView.textSeapkerApplyStatus.text =
                    resources.getString(R.string.floating_applied)
                floatingView.btnSpeakApplyOn.background =
                    resources.getDrawable(R.drawable.btn_speak_applying_floating_bg)
            } else {
                floatingView.textSeapkerApplyStatus.text =
                    resources.getString(R.string.floating_apply)
                floatingView.btnSpeakApplyOn.background =
                    resources.getDrawable(R.drawable.btn_speak_apply_floating_bg)
            }
        }
    }

    /**
     * Skipped while a join announcement is showing so the joined user's avatar stays; the host
     * photo becomes empty when there is no host seat or user.
     */
    private fun updateRoomHostView() {
        if (!starting) {
            hostProfilePhoto = roomManager.hostSeat()?.user?.profilePhoto?.toString() ?: ""
            ImageLoader.get(floatingView.imageGameAvatar)
                .url(hostProfilePhoto)
                .build()
                .into(floatingView.imageGameAvatar)
            // The share-screen background also receives the host photo and starts animating here,
            // even in layouts where it is hidden.
            floatingView.imageShareScreenBg.startAnimation()
            floatingView.imageShareScreenBg.updateContent(hostProfilePhoto)
        }
    }

    /**
     * Only the YouTube background is visible. The thumbnail URL and the title each fall back to an
     * empty string when there is no current video, giving for example "5 watching " with an empty
     * title.
     */
    private fun updateYoutube() {
        ViewUtils.setVisible(floatingView.viewMargin, false)
        ViewUtils.setVisible(floatingView.imageMusicBg, false)
        ViewUtils.setVisible(floatingView.imageYouTubeBg, true)
        ViewUtils.setVisible(floatingView.imageShareScreenBg, false)
        ViewUtils.setVisible(floatingView.imageGameAvatar, false)

        val currentYouTubeVideo = RoomModule.getService().getCurrentYouTubeVideo()
        val imageUrl = currentYouTubeVideo?.availableThumbUrl
        ImageLoader.get(floatingView.imageYouTubeBg)
            .url(imageUrl ?: "")
            .build()
            .into(floatingView.imageYouTubeBg)
        floatingView.textRoomMiniTitle.text = roomManager.roomTitle()
        val title = RoomModule.getService().getCurrentYouTubeVideo()?.title ?: ""
        floatingView.textOnline.text =
            "$membersCount ${resources.getString(R.string.common_watching)} ${title}"
    }

    /**
     * Only the music background is visible; the artwork is center-cropped and shows the default
     * album image both while loading and on error.
     */
    private fun updateSoundCloud() {
        ViewUtils.setVisible(floatingView.viewMargin, false)
        ViewUtils.setVisible(floatingView.imageMusicBg, true)
        ViewUtils.setVisible(floatingView.imageYouTubeBg, false)
        ViewUtils.setVisible(floatingView.imageShareScreenBg, false)
        ViewUtils.setVisible(floatingView.imageGameAvatar, false)

        ImageLoader.with(context)
            .url(playbackAction.artworkUrl())
            .build()
            .centerCrop()
            .imageLoadOption(
                (ResourceLookup.placeholderOptions(R.drawable.img_default_album) as AvatarRequestOptions).errorResId(
                    R.drawable.img_default_album
                )
            )
            .into(floatingView.imageMusicBg)
        floatingView.textRoomMiniTitle.text = roomManager.roomTitle()
        val title = playbackAction.trackTitle()
        floatingView.textOnline.text =
            "$membersCount ${resources.getString(R.string.common_listening)} ${title}"
    }

    @SuppressLint("SetTextI18n")
    private fun updateRegular() {
        ViewUtils.setVisible(floatingView.imageMusicBg, false)
        ViewUtils.setVisible(floatingView.imageYouTubeBg, false)
        ViewUtils.setVisible(floatingView.imageShareScreenBg, false)
        ViewUtils.setVisible(floatingView.viewMargin, true)
        ViewUtils.setVisible(floatingView.imageGameAvatar, true)
        ImageLoader.get(floatingView.imageGameAvatar)
            .url(hostProfilePhoto)
            .build()
            .into(floatingView.imageGameAvatar)
        floatingView.textRoomMiniTitle.text = roomManager.roomTitle()
        if (roomManager.roomType() == 3 || roomManager.room.gameId == 3) {
            floatingView.textOnline.text =
                "$membersCount ${context.getString(R.string.common_just_chilling)}"
        } else {
            floatingView.textOnline.text =
                "$membersCount ${
                    context.getString(
                        R.string.common_ongoing_activity_games,
                        roomManager.gameName
                    )
                }"
        }
    }

    /**
     * Only the share-screen background is visible; its image was already set by updateRoomHostView
     * earlier in the same update().
     */
    private fun updateShareScreen() {
        ViewUtils.setVisible(floatingView.viewMargin, false)
        ViewUtils.setVisible(floatingView.imageMusicBg, false)
        ViewUtils.setVisible(floatingView.imageYouTubeBg, false)
        ViewUtils.setVisible(floatingView.imageShareScreenBg, true)
        ViewUtils.setVisible(floatingView.imageGameAvatar, false)
        floatingView.textRoomMiniTitle.text = roomManager.roomTitle()
        floatingView.textOnline.text =
            "$membersCount ${context.resources.getString(R.string.common_ongoing_activity_screenshare)}"
    }

    /**
     * Does nothing outside a room. The shared controls and the host view are refreshed first, then
     * exactly one layout is chosen; if several modes report true, the earlier check wins, in the
     * order SoundCloud, YouTube, screen share.
     */
    fun update() {
        if (roomManager.inRoom.get().not()) {
            return
        }
        updateMyMuteState()
        updateApplyToSpeakState()
        updateRoomHostView()
        if (RoomModule.getService().isInSoundCloudMode()) {
            updateSoundCloud()
        } else if (RoomModule.getService().isInYouTubeMode()) {
            updateYoutube()
        } else if (RoomModule.getService().isInScreenShareMode()) {
            updateShareScreen()
        } else {
            updateRegular()
        }
    }

    private var lastVolumeUpdateTime = 0L
    /**
     * Batches that arrive within 16 ms of the last handled one are dropped; the time is stamped
     * even when the batch is empty.
     */
    private val minVolumeUpdateInterval = 16

    /**
     * Example: a batch with volumes 0.05 and 0.3 picks 0.3. That is above the 0.125 threshold, so
     * the seat becomes the current speaker and the effect scales to 0.3 / 0.125 = 2.4 over 150 ms.
     * If the loudest is 0.1, the effect shrinks back to 1 over 100 ms and is hidden.
     */
    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>) {
        if (roomManager.inRoom.get().not()) {
            return
        }
        if (System.currentTimeMillis() - lastVolumeUpdateTime > minVolumeUpdateInterval) {
            // the loudest speaker of this batch drives the volume effect
            val audioInfo = audioInfoArray.maxByOrNull { it.volume }
            if (audioInfo != null) {
                val seat = roomManager.findSeatByRtcUid(audioInfo.uid)
                // The speaker label changes only when the loud uid maps to a seat; the effect
                // below still reacts even when no seat is found.
                if (seat != null && audioInfo.volume > 0.125F) {
                    updateCurrentSpeakerValue(seat)
                    updateCurrentSpeakerView()
                }
                if (audioInfo.volume > 0.125F) {
                    // When the last recorded speaker is the current user and their seat is muted,
                    // the effect is reset and hidden instead of growing.
                    if (lastRtcUid == UserManager.currentUser?.autoIncrement ?: -1L && roomManager.isSeatMuted(
                            UserManager.currentUser?.autoIncrement ?: -1L
                        )
                    ) {
                        floatingView.imageVolumeEffect.animate().scaleX(1f).scaleY(1f)
                            .setDuration(100).start()
                        ViewUtils.setVisible(floatingView.imageVolumeEffect, false)
                    } else {
                        ViewUtils.setVisible(floatingView.imageVolumeEffect, true)
                        val scale = audioInfo.volume / 0.125F
                        floatingView.imageVolumeEffect.animate().scaleX(scale).scaleY(scale)
                            .setDuration(150).start()
                    }
                } else {
                    floatingView.imageVolumeEffect.animate().scaleX(1f).scaleY(1f)
                        .setDuration(100).start()
                    ViewUtils.setVisible(floatingView.imageVolumeEffect, false)
                }
            }
            lastVolumeUpdateTime = System.currentTimeMillis()
        }

    }

    override fun onCreateRoomWithRejoinConfirmed() {}

    /**
     * Shows the connection-failed message using the delegate's context, whatever the throwable
     * was.
     */
    override fun onCreateRoomFailed(throwable: Throwable) {
        ToastHelper.show(delegate.context, AppContextHolder.get().getString(R.string.common_connection_failed))
    }

    fun dockAlongScreenSide() {

    }

    override fun onWhenNotInAnyRoom() {

    }


    companion object {
        private val TAG: String by lazy(RoomMiniInRoomOverlayViewCompanionTAGClosure2)
        const val defaultGameId = 3L
        const val defaultRoomLockType = 2


        /**
         * These dimensions are read once from the application resources when the companion is
         * first used.
         */
        private val FLOATING_WIN_HEIGHT_REGULAR_MODE =
            AppContextHolder.get().resources.getDimensionPixelSize(R.dimen.floating_window_height)
        private val FLOATING_WIN_WIDTH_YOUTUBE_MODE =
            AppContextHolder.get().resources.getDimensionPixelSize(R.dimen.floating_window_youtube_width)
        private val FLOATING_WIN_WIDTH_PLAYBACK_MODE =
            AppContextHolder.get().resources.getDimensionPixelSize(R.dimen.floating_window_playback_width)
        private val FLOATING_WIN_HEIGHT_PLAYBACK_MODE =
            AppContextHolder.get().resources.getDimensionPixelSize(R.dimen.floating_window_playback_height)
        val FLOATING_STROKE_WIDTH =
            AppContextHolder.get().resources.getDimensionPixelSize(R.dimen.floating_window_stroke_width)
        val FLOATING_SHADOW_CORNER_RADIUS =
            AppContextHolder.get().resources.getDimension(R.dimen.floating_window_shadow_corner_radius)
        val FLOATING_SHADOW_DX =
            AppContextHolder.get().resources.getDimension(R.dimen.floating_window_shadow_dx)
        val FLOATING_SHADOW_DY =
            AppContextHolder.get().resources.getDimension(R.dimen.floating_window_shadow_dy)
        private val FLOATING_PADDING =
            AppContextHolder.get().resources.getDimensionPixelSize(R.dimen.float_view_padding)
        /**
         * Shadow extent on one side: offset plus corner radius, with the same rule for height.
         */
        private val shadowWidth = FLOATING_SHADOW_DX + FLOATING_SHADOW_CORNER_RADIUS
        private val shadowHeight = FLOATING_SHADOW_DY + FLOATING_SHADOW_CORNER_RADIUS

        fun getShadowCornerRadius(): Float {
            return ViewUtils.dpToPx(0f)
        }
        /**
         * Regular window height plus twice the shadow corner radius truncated to Int.
         */
        fun getRoomMiniHeight(): Int {
            return FLOATING_WIN_HEIGHT_REGULAR_MODE + getShadowCornerRadius().toInt() * 2
        }

        fun getRoomMiniWidth(): Int {
            // Screen width from ScreenUtils.getScreenWidth() minus padding on both sides.
            return ScreenUtils.getScreenWidth() - FLOATING_PADDING * 2
        }

        /**
         * Same formula as getRoomMiniWidth; for example, a 1080 px screen with 24 px padding gives
         * 1032.
         */
        fun getCreatorRoomMiniWidth(): Int {
            return ScreenUtils.getScreenWidth() - FLOATING_PADDING * 2
        }

        /**
         * Shadow and stroke on both sides; for example, shadowWidth 10 and stroke 2 give 24.
         */
        private val edgeShareScreenWidth: Float =
            shadowWidth * 2 + FLOATING_STROKE_WIDTH * 2
        private val edgeShareScreenHeight: Float =
            shadowHeight * 2 + FLOATING_STROKE_WIDTH * 2

        private val edgeWidth: Float = AppContextHolder.get().resources.getDimension(R.dimen.floating_window_shadow_radius)
        private val edgeHeight: Float = AppContextHolder.get().resources.getDimension(R.dimen.floating_window_shadow_radius)
        /**
         * YouTube mode uses the same height as regular mode.
         */
        val heightForYoutubeMode: Int
            get() = FLOATING_WIN_HEIGHT_REGULAR_MODE
        val widthForYoutubeMode: Int
            get() = FLOATING_WIN_WIDTH_YOUTUBE_MODE
        /**
         * Playback width plus the share-screen edge, so with the 24 from the example above, a 300
         * px playback width gives 324.
         */
        val widthForShareScreenMode: Float
            get() = FLOATING_WIN_WIDTH_PLAYBACK_MODE + edgeShareScreenWidth
        /**
         * Unlike the width, no shadow or stroke edge is added to the height.
         */
        val heightForShareScreenMode: Float
            get() = FLOATING_WIN_HEIGHT_PLAYBACK_MODE.toFloat()

        val floatPadding: Int
            get() = FLOATING_PADDING
        val extraEdge: Float by lazy(RoomMiniInRoomOverlayViewCompanionExtraEdgeClosure2)
    }

}
