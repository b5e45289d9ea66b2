/*
 * Renders the minimized in-room overlay: a title line, a line combining the member count with the
 * current activity, an avatar, a volume ring, and either a mic button or an apply-to-speak button.
 * While attached to a window, it subscribes to RxBus. It refreshes on heartbeats whose count is a
 * positive multiple of 1000, and it maximizes the room on a FloatViewOpenRoomEvent; both
 * subscriptions are disposed on detach. update() first refreshes the mic and apply controls, then
 * hands off to exactly one mode renderer. RoomMiniViewUpdateHelper, built with this view as its
 * listener, caches the current speaker's guest flag, nickname, photo and rtcUid. The refresh and
 * volume entry points do nothing until roomManager reports isProcessingSeats.
 */
package com.maverick.room_ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.event.FloatViewOpenRoomEvent
import com.maverick.base.kotlin_ext.dismissAll
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.getResourceString
import com.maverick.base.kotlin_ext.getString
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.room.manager.RoomVoiceActions
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.lobby.R
import com.maverick.room.delegate.ContextRoomLauncher
import com.maverick.room.delegate.RoomDisplayController
import com.maverick.room.delegate.RoomLaunchListener
import com.maverick.room.utils.SpeakCountDown
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.room_ui.helper.RoomMiniViewUpdateHelper
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.room_mini_in_room_overlay_view.view.*
import app.room.miniview.RoomMiniViewListener
import app.chat.getBestProfilePhoto
import app.event.RoomSeatEvent
import app.roomitem.VolumeInfo
import java.util.ArrayList
import java.util.LinkedList
import kotlin.math.abs

/**
 * Besides drawing itself, this view forwards room-launch callbacks to a ContextRoomLauncher and
 * exposes roomManager through RoomVoiceActions.
 */
class RoomMiniInRoomOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomLaunchListener,
    RoomViewActionProvider,
    RoomMiniViewListener {

    /**
     * Receives forwarded onCreateRoomSuccess calls and supplies getContextToUse().
     */
    private val launcher = ContextRoomLauncher(context)

    private var statusBarHeight: Int = SizeUtils.dp2px(22f)
    private val playbackAction = SoundCloudPlaybackManager
    /**
     * Receives this view both as the view it serves and as its listener; the cached speaker
     * getters below read its fields.
     */
    private val roomMiniViewUpdateHelper = RoomMiniViewUpdateHelper(this, this)

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.room_mini_in_room_overlay_view, this, true)

        // getIdentifier returns 0 when the platform dimen is missing, and getDimensionPixelSize(0)
        // then throws; the catch keeps the 22dp default in that case.
        try {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        } catch (e: Throwable) {
        }

        setBackgroundResource(R.drawable.bg_mini_room_overlay)
    }

    /**
     * Attaches a click handler to the whole overlay, to viewMic and to viewSpeakerApply. Each
     * closure receives the same constant arguments plus the view it guards and this overlay.
     */
    fun bindTo(room: LobbyProto.RoomPB) {
        setOnClickListener(
            RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure(false, this, 500L, false, this)
        )
        viewMic.let {
            it.setOnClickListener(
                RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure2(false, it, 500L, false, this)
            )
        }

        viewSpeakerApply.let {
            it.setOnClickListener(
                RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure3(false, it, 500L, false, this)
            )
        }
    }

    /**
     * Owns the RxBus subscriptions created in onAttachedToWindow; it is null while detached.
     */
    private var disposable: CompositeDisposable? = null
    override fun getContextToUse(): Context = launcher.getContextToUse()
    override val dependedView: View
        get() = this
    /**
     * Time of the last accepted openRoom call, used to drop repeats within 800 ms.
     */
    private var lastClickTimestamp = 0L
    /**
     * Read on every access and may be null, so callers use safe calls.
     */
    private val roomDisplayAction: RoomDisplayController?
        get() = getRoomViewActionManager().playerDelegate

    private val isGuest: Boolean
        get() = roomMiniViewUpdateHelper.guest
    private val lastSeatNickname: String
        get() = roomMiniViewUpdateHelper.nickname

    private val lastProfilePhoto: String
        get() = roomMiniViewUpdateHelper.profilePhoto
    private val lastRtcUid: Long
        get() = roomMiniViewUpdateHelper.rtcUid

    /**
     * Uses only the first event, so the list must hold at least one; eventList[0] throws on an
     * empty list.
     */
    override fun onUpdateJoinRoom(eventList: LinkedList<RoomSeatEvent>) {
        val avatar = getBestProfilePhoto(eventList[0].user)
        setAvatar(avatarUrl = avatar)
        textRoomMiniTitle.text =
            getResourceString(
                resources,
                R.string.room_chat_auto_msg_u_joined,
                eventList[0].user.nickname
            )
    }

    override fun onUpdateRoomHost() {
        // If no host seat exists, the host id is empty and the photo becomes an empty string,
        // which setAvatar then receives as the URL.
        val hostUserId = roomManager.findRoomHostSeat()?.user?.uid ?: ""
        // For the local user, it uses the stored own photo; for anyone else, it uses the best
        // photo of the host seat's user. The result is kept in hostProfilePhoto, which the regular
        // and nobody-speaking renderers reuse.
        hostProfilePhoto = if (UserManager.isMe(hostUserId)) {
            UserManager.getMyProfilePhoto()
        } else {
            roomManager.findRoomHostSeat()?.user?.let { getBestProfilePhoto(it) }.orEmpty()
        }
        setAvatar(avatarUrl = hostProfilePhoto)
        // The screen-share background is animated and fed the host photo even when screen-share
        // mode is not active, because its visibility is set separately by the mode renderers.
        imageShareScreenBg.startAnimation()
        imageShareScreenBg.updateContent(hostProfilePhoto)
    }

    override fun onUpdateNobodySpeaking() {
        textRoomMiniTitle.text = roomManager.getTitle()
        // If anything in this block throws, the rest of it is skipped silently. The avatar may
        // already have changed, but textOnline keeps its previous text.
        runCatching {
            setAvatar(avatarUrl = hostProfilePhoto)
            val track = roomManager.room.mediaItem.track.trackPBToTrackEntity()
            textOnline.text = "${membersCount} " + resources.getString(R.string.common_listening) + " ${
                SoundCloudTack(
                    track
                ).getTitle()
            }"
        }
    }

    override fun onUpdateSpeaking() {
        textRoomMiniTitle.text = getResourceString(resources, R.string.floating_x_speaking, lastSeatNickname)
        // Guests get a text avatar built from the nickname instead of an image.
        setAvatar(!isGuest, lastProfilePhoto, lastSeatNickname)
    }

    private val membersCount: Int
        get() {
            // Example: 120 speakers plus 29 listeners gives 149, which is shown as is. 120 plus 30
            // reaches 150, so roomManager.seatingOccupied is shown instead.
            val count =
                roomManager.speakerSeats.count() + roomManager.audienceSeats.count()
            return if (count >= 150) roomManager.seatingOccupied else count
        }
    /**
     * Empty until onUpdateRoomHost runs; setAvatar then receives an empty URL.
     */
    private var hostProfilePhoto = ""


    @SuppressLint("SetTextI18n")
    private fun updateRegular() {
        setVisible(imageMusicBg, false)
        setVisible(imageYouTubeBg, false)
        setVisible(imageShareScreenBg, false)
        setVisible(viewMargin, true)
        setVisible(viewGameAvatar, true)
        setAvatar(avatarUrl = hostProfilePhoto)

        textRoomMiniTitle.text = roomManager.getTitle()
        // Either field being 3 selects the just-chilling wording; any other combination formats
        // roomManager.gameName into the activity string.
        if (roomManager.gameType == 3 || roomManager.gameId == 3) {
            textOnline.text =
                membersCount.toString() + " " + context.getString(R.string.common_just_chilling)
        } else {
            textOnline.text = membersCount.toString() + " " + getString(
                context,
                R.string.common_ongoing_activity_games,
                roomManager.gameName
            )
        }

    }

    /**
     * Hides the avatar and margin so that only the screen-share background shows; the member count
     * is followed by the screen-share activity string.
     */
    private fun updateShareScreen() {
        setVisible(viewMargin, false)
        setVisible(imageMusicBg, false)
        setVisible(imageYouTubeBg, false)
        setVisible(imageShareScreenBg, true)
        setVisible(viewGameAvatar, false)

        textRoomMiniTitle.text = roomManager.getTitle()
        textOnline.text =
            membersCount.toString() + " " + context.resources.getString(R.string.common_ongoing_activity_screenshare)
    }

    private fun updateSoundCloud() {
        setVisible(viewMargin, false)
        setVisible(imageMusicBg, true)
        setVisible(imageYouTubeBg, false)
        setVisible(imageShareScreenBg, false)
        setVisible(viewGameAvatar, false)
        // A transparent placeholder and error drawable mean that a missing or failed artwork load
        // leaves the background blank.
        GlideUtils.with(context)
            .load(playbackAction.getTrackUrl())
            .apply(
                GlideOptionsFactory.placeholderOptions(R.drawable.transparent).error(R.drawable.transparent)
            )
            .into(imageMusicBg)

        textRoomMiniTitle.text = roomManager.getTitle()
        val currentTitle = playbackAction.getCurrentTitle()
        // Builds a string such as "8 " + listening string + " " + current track title.
        textOnline.text = "${membersCount} " + resources.getString(R.string.common_listening) + " ${currentTitle}"
    }

    private fun updateYoutube() {
        setVisible(viewMargin, false)
        setVisible(imageMusicBg, false)
        setVisible(imageYouTubeBg, true)
        setVisible(imageShareScreenBg, false)
        setVisible(viewGameAvatar, false)
        // getCurrentYouTubeVideo is called separately for the thumbnail and the title. When it
        // returns null, the title part becomes an empty string.
        GlideUtils.with(context)
            .load(RoomModule.getService().getCurrentYouTubeVideo()?.availableThumbUrl)
            .apply(
                GlideOptionsFactory.placeholderOptions(R.drawable.transparent).error(R.drawable.transparent)
            )
            .into(imageYouTubeBg)

        textRoomMiniTitle.text = roomManager.getTitle()
        textOnline.text =
            membersCount.toString() + " " + resources.getString(R.string.common_watching) + " ${
                (RoomModule.getService().getCurrentYouTubeVideo()?.title ?: "")
            }"
    }

    /**
     * Seat type 2 shows the apply button and hides the mic; seat type 1 does the reverse. Any
     * other value leaves both visibilities as they were.
     */
    private fun updateApplyToSpeakState() {
        when (roomManager.mySeatType) {
            2 -> {
                setVisible(viewSpeakerApply, true)
                setVisible(viewMic, false)
                // A running SpeakCountDown or a pending apply recorded in SpeakAppliesManager for
                // this room both show the applied label and background. Only when neither is
                // present does the plain apply state appear.
                if (SpeakCountDown.isCountingDown()) {
                    textSeapkerApplyStatus.text = resources.getString(R.string.floating_applied)
                    btnSpeakApplyOn.background =
                        resources.getDrawable(R.drawable.btn_speak_applying_floating_bg)
                } else {
                    if (SpeakAppliesManager.hasRoomApply(roomManager.roomId)) {
                        textSeapkerApplyStatus.text =
                            resources.getString(R.string.floating_applied)
                        btnSpeakApplyOn.background =
                            resources.getDrawable(R.drawable.btn_speak_applying_floating_bg)
                    } else {
                        textSeapkerApplyStatus.text = resources.getString(R.string.floating_apply)
                        btnSpeakApplyOn.background =
                            resources.getDrawable(R.drawable.btn_speak_apply_floating_bg)
                    }
                }
            }
            1 -> {
                setVisible(viewSpeakerApply, false)
                setVisible(viewMic, true)
            }
        }
    }

    /**
     * Reads the mute flag of the local user's own rtcUid, not the seat currently shown, and
     * switches the button background, icon and label together.
     */
    private fun updateMyMuteState() {
        if (roomManager.isSeatMuted(UserManager.getMyRtcUid())) {
            btnMicOn.setBackgroundResource(R.drawable.btn_mic_muted_floating_bg)
            setVisible(iconMicOn, false)
            setVisible(iconMicMuted, true)
            textMicStatus.text = resources.getString(R.string.room_common_muted_button)
        } else {
            btnMicOn.setBackgroundResource(R.drawable.btn_mic_on_floating_bg)
            setVisible(iconMicOn, true)
            setVisible(iconMicMuted, false)
            textMicStatus.text = resources.getString(R.string.room_action_mute)
        }
    }

    /**
     * Listener callbacks
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A fresh CompositeDisposable is built per attach and stored only after both subscriptions
        // are added, so onDetachedFromWindow can dispose them as one.
        val disposable = CompositeDisposable()
        disposable.add(
            RxBus.getInstance().toObservable(FloatViewOpenRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    openRoom()
                }
        )

        disposable.add(
            RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Passes heartbeats numbered 1000, 2000 and so on; 0, 999 and 1500 are
                    // dropped.
                    it.count % (1 * 1000) == 0 && it.count > 0
                }
                .subscribe {
                    update()
                }
        )
        this.disposable = disposable
    }

    internal fun openRoom() {
        // Runs before the throttle check, so even a throttled call performs it.
        dismissAll()
        runCatching {
            val displayAction = roomDisplayAction
            displayAction?.displayMode == RoomDisplayMode.RegularMinimized
        }
        // abs keeps the check positive if the clock moves backwards. Example: accepted at 10000
        // ms, a call at 10500 is ignored and one at 10900 is accepted. The timestamp is recorded
        // even when roomDisplayAction is null.
        if (abs(System.currentTimeMillis() - lastClickTimestamp) > 800L) {
            roomDisplayAction?.setDisplayMode(RoomDisplayMode.RegularMaximized)
            lastClickTimestamp = System.currentTimeMillis()
        }
    }

    private var lastVolumeUpdateTime = 0L
    private val minVolumeUpdateInterval = 16
    /**
     * Processes at most one batch per more than 16 ms and looks only at the loudest entry. An
     * empty list changes nothing except the timestamp.
     */
    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>) {
        if (!roomManager.isProcessingSeats.get()) {
            return
        }
        val diff = System.currentTimeMillis() - lastVolumeUpdateTime
        if (diff > minVolumeUpdateInterval) {
            val biggestVolume = audioInfoArray.maxByOrNull { it.volume }
            biggestVolume?.let { volumeInfo ->
                val seat = this.roomManager.getSeatByUserId(volumeInfo.rtcUid)
                // Only a known seat louder than 0.125 becomes the shown speaker; quieter or
                // unknown speakers leave the helper unchanged.
                if (seat != null && volumeInfo.volume > 0.125f) {
                    roomMiniViewUpdateHelper.switchSeat(seat)
                }

                if (volumeInfo.volume > 0.125f) {
                    // lastRtcUid is read after switchSeat, so it refers to the seat just chosen.
                    // If that is the muted local user, the ring is reset and hidden instead of
                    // pulsing.
                    if (lastRtcUid == UserManager.getMyRtcUid() && roomManager.isSeatMuted(
                            UserManager.getMyRtcUid()
                        )
                    ) {
                        imageVolumeEffect.animate().scaleX(1f)
                            .scaleY(1f)
                            .setDuration(100)
                            .start()
                        setVisible(imageVolumeEffect, false)
                    } else {
                        setVisible(imageVolumeEffect, true)
                        // The ring scales linearly from the threshold; for example, a volume of
                        // 0.25 gives a scale of 2 and 0.5 gives 4.
                        val scale = volumeInfo.volume / 0.125f
                        imageVolumeEffect.animate().scaleX(scale)
                            .scaleY(scale)
                            .setDuration(150)
                            .start()
                    }
                } else {
                    // Quiet audio shrinks the ring back to scale 1 and hides it.
                    imageVolumeEffect.animate().scaleX(1f)
                        .scaleY(1f)
                        .setDuration(100)
                        .start()
                    setVisible(imageVolumeEffect, false)
                }
            }

            lastVolumeUpdateTime = System.currentTimeMillis()
        }
    }

    /**
     * Disposal and the helper reset happen before super, so no RxBus callback runs update after
     * the view has left the window.
     */
    override fun onDetachedFromWindow() {
        disposable?.dispose()
        disposable = null
        roomMiniViewUpdateHelper.reset()
        super.onDetachedFromWindow()
    }

    /**
     * Passes every argument unchanged to the launcher.
     */
    override fun onCreateRoomSuccess(
        room: LobbyProto.RoomPB,
        enterActivity: String,
        roomInited: Boolean,
        isAudioAd: Boolean,
        shouldAllowAudioOnTenorDisplayed: Boolean,
        openCreatorEditor: Boolean,
        requestUserId: String
    ) {
        launcher.onCreateRoomSuccess(
            room,
            enterActivity,
            roomInited,
            isAudioAd,
            shouldAllowAudioOnTenorDisplayed,
            openCreatorEditor,
            requestUserId
        )
    }

    /**
     * Runs the mode checks in order, so when several are true, SoundCloud wins over YouTube and
     * YouTube wins over screen share; regular is the fallback. The mic and apply controls are
     * refreshed first, whatever the mode.
     */
    fun update() {
        if (!roomManager.isProcessingSeats.get()) {
            return
        }
        updateMyMuteState()
        updateApplyToSpeakState()

        roomMiniViewUpdateHelper.checkRoomHost()

        when {
            RoomModule.getService().isInSoundCloudMode() -> updateSoundCloud()
            RoomModule.getService().isInYouTubeMode() -> updateYoutube()
            RoomModule.getService().isInScreenShareMode() -> updateShareScreen()
            else -> updateRegular()
        }

    }

    /**
     * Refreshes the local user's mute controls once seats are being processed.
     */
    fun onMutedStateUpdated(rtcUid: Long, muted: Boolean) {
        if (!roomManager.isProcessingSeats.get()) {
            return
        }
        updateMyMuteState()
        if (RoomModule.getService().isInYouTubeMode()) {

        } else if (RoomModule.getService().isInScreenShareMode()) {
            if (isScreenSharingByMe()) {

            }
        } else {

        }
    }

    private fun isScreenSharingByMe(): Boolean {
        return RoomModule.getService().isScreenSharingByMe()
    }

    /**
     * Hidden only for RegularMaximized and shown for the three minimized modes; any other mode
     * keeps the current visibility.
     */
    fun onRoomDisplayModeChange(displayMode: RoomDisplayMode) {
        when (displayMode) {
            RoomDisplayMode.RegularMaximized -> {
                setVisible(this, false)
            }
            RoomDisplayMode.RegularMinimized -> {
                setVisible(this, true)
            }
            RoomDisplayMode.YouTubeMinimized -> {
                setVisible(this, true)
            }
            RoomDisplayMode.ShareScreenMinimized -> {
                setVisible(this, true)
            }
            else -> {}
        }
    }

    /**
     * Snaps the ring back to scale 1 without animating, and only when the local user's seat is
     * muted.
     */
    fun invalidateVolumeEffectWhenMuted() {
        if (roomManager.isSeatMuted(UserManager.getMyRtcUid())) {
            imageVolumeEffect.scaleX = 1f
            imageVolumeEffect.scaleY = 1f
        }
    }

    /**
     * The helper decides when the queued event is shown.
     */
    fun onUserJoinRoom(event: RoomSeatEvent) {
        roomMiniViewUpdateHelper.enqueueSpeaker(event)
    }

    /**
     * Defaults show the image with an empty URL. A null URL is turned into an empty string, and
     * default_group_header is passed along for the image. With showImage false, the nickname is
     * turned into avatar text instead.
     */
    private fun setAvatar(
        showImage: Boolean = true,
        avatarUrl: String? = "",
        nickname: String? = ""
    ) {
        if (showImage) {
            setVisible(imageGameAvatar, true)
            setVisible(textGameAvatar, false)

            imageGameAvatar.setImage(avatarUrl.orEmpty(), R.drawable.default_group_header)
        } else {
            setVisible(imageGameAvatar, false)
            setVisible(textGameAvatar, true)

            textGameAvatar.text = StringUtils.getAvatarText(nickname)
        }
    }

    internal val rtcRoomManager: RoomVoiceActions
        get() = roomManager

    companion object {
        /**
         * Created on first access and cached.
         */
        private val TAG by lazy(RoomMiniInRoomOverlayViewCompanionTAGClosure2)
        /**
         * These dimensions are read once, when the companion is first initialized, from the
         * application context; later resource changes do not alter them.
         */
        private val FLOATING_WIN_HEIGHT_REGULAR_MODE =
            AppContext.getContext().resources.getDimensionPixelSize(R.dimen.floating_window_height)
        private val FLOATING_WIN_WIDTH_YOUTUBE_MODE =
            AppContext.getContext().resources.getDimensionPixelSize(R.dimen.floating_window_youtube_width)
        private val FLOATING_WIN_WIDTH_PLAYBACK_MODE =
            AppContext.getContext().resources.getDimensionPixelSize(R.dimen.floating_window_playback_width)
        private val FLOATING_WIN_HEIGHT_PLAYBACK_MODE =
            AppContext.getContext().resources.getDimensionPixelSize(R.dimen.floating_window_playback_height)
        val FLOATING_STROKE_WIDTH =
            AppContext.getContext().resources.getDimensionPixelSize(R.dimen.floating_window_stroke_width)
        val FLOATING_SHADOW_CORNER_RADIUS =
            AppContext.getContext().resources.getDimension(R.dimen.floating_window_shadow_corner_radius)
        val FLOATING_SHADOW_DX =
            AppContext.getContext().resources.getDimension(R.dimen.floating_window_shadow_dx)
        val FLOATING_SHADOW_DY =
            AppContext.getContext().resources.getDimension(R.dimen.floating_window_shadow_dy)
        private val FLOATING_PADDING = AppContext.getContext().resources.getDimensionPixelSize(R.dimen.float_view_padding)
        /**
         * Shadow reach on one side equals the offset plus the corner radius.
         */
        private val shadowWidth = (FLOATING_SHADOW_DX + FLOATING_SHADOW_CORNER_RADIUS)
        private val shadowHeight = (FLOATING_SHADOW_DY + FLOATING_SHADOW_CORNER_RADIUS)
        /**
         * Example: with an x offset of 2 px, a corner radius of 8 px and a 1 px stroke, this is
         * 2×10 + 2×1 = 22 px.
         */
        private val edgeShareScreenWidth = shadowWidth * 2 + FLOATING_STROKE_WIDTH * 2
        private val edgeShareScreenHeight = shadowHeight * 2 + FLOATING_STROKE_WIDTH * 2
        val FLOATING_CORNER_RADIUS_PLAYER =
            AppContext.getContext().resources.getDimensionPixelSize(R.dimen.floating_window_corner_radius_player)
        val FLOATING_CORNER_RADIUS =
            AppContext.getContext().resources.getDimensionPixelSize(R.dimen.floating_window_corner_radius)
        private val edgeWidth =
            AppContext.getContext().resources.getDimension(R.dimen.floating_window_shadow_radius)
        private val edgeHeight =
            AppContext.getContext().resources.getDimension(R.dimen.floating_window_shadow_radius)
        /**
         * Unlike the width, this adds no shadow or stroke edge to the playback height.
         */
        val heightForShareScreenMode: Float
            get() {
                return FLOATING_WIN_HEIGHT_PLAYBACK_MODE.toFloat()
            }

        val widthForYoutubeMode: Int
            get() = FLOATING_WIN_WIDTH_YOUTUBE_MODE
        /**
         * Adds the shadow and stroke edge on both sides to the playback width.
         */
        val widthForShareScreenMode: Float
            get() = FLOATING_WIN_WIDTH_PLAYBACK_MODE.toFloat() + edgeShareScreenWidth

        val floatPadding: Int
            get() = FLOATING_PADDING

        /**
         * Same formula as roomMiniWidth; for example, a 1080 px screen with 16 px padding gives
         * 1080 − 32 = 1048.
         */
        val creatorRoomMiniWidth: Int
            get() = DensityUtil.getScreenWidth(AppContext.getContext()) - FLOATING_PADDING * 2

        val roomMiniWidth: Int
            get() = DensityUtil.getScreenWidth(AppContext.getContext()) - FLOATING_PADDING * 2
        /**
         * Adds twice shadowCornerRadius, truncated to an Int, to the regular window height.
         */
        val roomMiniHeight: Int
            get() = FLOATING_WIN_HEIGHT_REGULAR_MODE + shadowCornerRadius.toInt() * 2
        val shadowCornerRadius: Float
            get() = dpToPx(0f)
        /**
         * Shares the regular-mode height.
         */
        val heightForYoutubeMode: Int
            get() = FLOATING_WIN_HEIGHT_REGULAR_MODE

        /**
         * Computed on first access, then cached.
         */
        val extraEdge: Float by lazy(RoomMiniInRoomOverlayViewCompanionExtraEdgeClosure2)

        /**
         * Default parameters
         */
        const val defaultRoomLockType = 2
        const val defaultGameId = 3L
    }
}
