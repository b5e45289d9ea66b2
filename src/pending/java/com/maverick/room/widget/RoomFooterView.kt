/*
 * Builds the room's bottom action bar and keeps its buttons in line with room state. update picks
 * a routine for each room layout; each routine sets fixed feature buttons and then runs the shared
 * video-chat, next-room and screen-share rules. updateForMock instead shows a fixed set and wires
 * its own listeners. bindTo wires click handlers and registers rematch countdown callbacks in the
 * shared RematchCountDown state, which outlives any one footer; startRematchTimeCountDown drives
 * that state, and the attach and detach hooks hand the callbacks between footer instances.
 * Heartbeat events re-run the video-chat rule on every tick and refresh the speaker controls every
 * 500th count.
 */
package com.maverick.room.widget

import a8.Absent
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.util.ViewUtils
import ah.RematchCountDown
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.tools.ShadowFrameLayout
import com.maverick.lobby.R
import com.maverick.room.delegate.ScreenShareButtonsVisibilityDelegate
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.ShapeUtils
import com.maverick.base.util.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.roomitem.VolumeInfo
import m9.AccountStatusUtil
import com.maverick.base.util.permission.PermissionRequest
import analytics.AnalyticsLogger
import sg.ScreenShareButtonsVisibility
import roomview.RoomViewHost
import java.util.concurrent.TimeUnit

class RoomFooterView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ShadowFrameLayout(context, attributeSet), RoomViewHost {

    /**
     * On API 31 (S) and later the Bluetooth scan and connect permissions are requested alongside
     * the microphone, so requireAudioPermission asks for three permissions there and only one
     * below it.
     */
    private val permissionsToRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        arrayOf(Manifest.permission.RECORD_AUDIO)
    }

    private val hasAudioPermissions: Boolean
        get() {
            // Only the microphone permission is checked, so on API 31+ microphone
            // access alone is enough even when the Bluetooth permissions are denied.
            return permissionsToRequest.toList().filter { it == Manifest.permission.RECORD_AUDIO }.all { permission ->
                PermissionRequest(roomViewActionManager.getFragment()).isGranted(permission)
            }
        }

    /**
     * Only lock state 0 counts as public; any other value is treated as non-public, which hides
     * the next-room button and lets the video-chat mode decide in room status 3.
     */
    private val isRoomLockPublic: Boolean
        get() = roomManager.roomLock.getLockState() == 0


    /**
     * Created on first use, which is the first layout update, so roomManager is only read from
     * then on.
     */
    private val screenShareButtonsVisibility: ScreenShareButtonsVisibility by lazy {
        ScreenShareButtonsVisibilityDelegate(
            roomManager
        )
    }

    override val dependedView: View
        get() = this

    /**
     * Kept as fields so onDetachedFromWindow can tell by identity whether the shared countdown
     * still points at this footer's callbacks.
     */
    private var rematchOnTick: ((Long) -> Unit)? = null
    private var rematchOnFinish: (() -> Unit)? = null

    init {
        // Inflated with attachToRoot true, so the layout's views become children of this frame and
        // every findViewById below searches them.
        LayoutInflater.from(context).inflate(R.layout.room_footer_view, this, true)

        ViewUtils.setMarginTop(
            findViewById<LinearLayout>(R.id.viewFooterViewsContainer),
            ViewUtils.dpToPx(
                28f
            )
        )
        // A clickable root consumes touches that land between the buttons, so they do not fall
        // through to views beneath the footer.
        isClickable = true

        // One 22dp radius, converted to pixels once, rounds all five feature icons below.
        val radii = ViewUtils.dpIntToPx(22f.toInt())

        ShapeUtils.setCornerRadius(findViewById<ImageView>(R.id.imageVideoChat), radii)
        ShapeUtils.setCornerRadius(findViewById<ImageView>(R.id.imageNextRoom), radii)
        ShapeUtils.setCornerRadius(findViewById<ImageView>(R.id.imageYouTube), radii)
        ShapeUtils.setCornerRadius(findViewById<ImageView>(R.id.imageScreenShare), radii)
        ShapeUtils.setCornerRadius(findViewById<ImageView>(R.id.imageMusic), radii)

        // A rematch countdown is still running: show its remaining time
        if (RematchCountDown.countDownDisposable != null) {
            ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewNextRoom), true)
            ViewUtils.setVisible(findViewById<ImageView>(R.id.imageNextRoom), false)
            ViewUtils.setVisible(findViewById<TextView>(R.id.textNextRoomCountDown), true)
            // Same formula as the tick callback in bindTo: after tick 3 the label reads 13s.
            findViewById<TextView>(R.id.textNextRoomCountDown).text =
                (16 - RematchCountDown.lastTick).toString() + "s"
        }
    }

    /**
     * Only ever hides viewNextRoom. It is hidden unless the fragment was entered by matching and
     * the room lock is public; showing it is left to init and the inflated layout.
     */
    private fun updateNextRoomButtonState() {
        val state = roomViewActionManager.getFragment().arguments
        val isMatch = state?.getBoolean("arg_room_enter_by_matching") ?: false
        if (!isMatch) {
            ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewNextRoom), false)
        }

        if (!isRoomLockPublic) {
            ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewNextRoom), false)
        }
    }

    /**
     * Status 1, 2, 4 and 5 hide video chat unless the RTC connector reports it involved, and never
     * show it. Status 3 hides it in a public room; otherwise mode 1 shows it with an icon chosen
     * by camera facing, mode 2 hides it, and other modes leave it as it is. Any other status
     * changes nothing.
     */
    private fun updateVideoState() {
        when (roomManager.getRoomStatus()) {
            1, 2 -> {
                val isVideoChatInvolved = roomViewActionManager.getRtcSmartConnector().isVideoChatInvolved()
                if (!isVideoChatInvolved) {
                    ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewVideoChat), false)
                }
            }
            3 -> {
                if (isRoomLockPublic) {
                    ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewVideoChat), false)
                } else {
                    when (roomManager.getVideoChatMode()) {
                        1 -> {
                            ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewVideoChat), true)
                            findViewById<ImageView>(R.id.imageVideoChat).setImageResource(
                                if (roomManager.isCameraFront()) 2131231635 else 2131231634
                            )
                        }
                        2 -> {
                            ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewVideoChat), false)
                        }
                        else -> {
                        }
                    }
                }
            }
            4 -> {
                val isVideoChatInvolved = roomViewActionManager.getRtcSmartConnector().isVideoChatInvolved()
                if (!isVideoChatInvolved) {
                    ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewVideoChat), false)
                }
            }
            5 -> {
                val isVideoChatInvolved = roomViewActionManager.getRtcSmartConnector().isVideoChatInvolved()
                if (!isVideoChatInvolved) {
                    ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewVideoChat), false)
                }
            }
        }

        Logger.log(" -->isVideoChatEnabled() = ${PreferenceUtils.getInstance().isVideoChatEnabled()}")
        // Checked last, so a disabled preference hides video chat even after status 3 with mode 1
        // made it visible. Because heartbeats re-run this method, the rule is re-applied on every
        // tick.
        if (!PreferenceUtils.getInstance().isVideoChatEnabled()) {
            ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewVideoChat), false)
        }
    }

    /**
     * Layouts 1, 2 and 3 each get their own routine. Any other value leaves the feature buttons
     * untouched and only refreshes the speaker controls.
     */
    fun update() {
        when (roomManager.getRoomLayout()) {
            1 -> updateViewsForAmongUs()
            2 -> updateViewsForRoblox()
            3 -> updateViewsForJustChilling()
        }
        findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer).update()

    }


    /**
     * Unlike update, visibility here does not depend on room state. The only exception is the mic
     * controls, which follow the current microphone permission.
     */
    fun updateForMock() {
        findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer).update()
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewRobloxSetup), false)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewYouTube), true)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewScreenShare), true)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewMusic), true)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewVideoChat), true)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewNextRoom), false)

        // With the microphone granted the speaker controls show; without it they are replaced by
        // viewMicUnable, whose listener is set below.
        if (hasAudioPermissions) {
            ViewUtils.setVisible(findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer), true)
            ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewMicUnable), false)
        } else {
            ViewUtils.setVisible(findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer), false)
            ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewMicUnable), true)
        }

        val agoraActionContainer = findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer)
        val imageMicOn = agoraActionContainer.findViewById<ImageView>(R.id.imageMicOn)
        // Only this path wires the mic on and off icons inside the speaker container; bindTo
        // leaves them alone. Every listener here is built with the same arguments apart from its
        // view.
        imageMicOn.setOnClickListener(
            RoomFooterViewClosure(false, imageMicOn, 500L, false, agoraActionContainer)
        )

        val imageMicOff = agoraActionContainer.findViewById<ImageView>(R.id.imageMicOff)
        imageMicOff.setOnClickListener(
            RoomFooterViewClosure2(false, imageMicOff, 500L, false, agoraActionContainer)
        )


        val viewMicUnable = findViewById<LinearLayout>(R.id.viewMicUnable)
        viewMicUnable.setOnClickListener(
            RoomFooterViewUpdateForMockInlinedSingleClickDefaultClosure(false, viewMicUnable, 500L, false, this)
        )

        val imageVideoChat = findViewById<ImageView>(R.id.imageVideoChat)
        imageVideoChat.setOnClickListener(
            RoomFooterViewUpdateForMockInlinedSingleClickDefaultClosure2(false, imageVideoChat, 500L, false, this)
        )

        val imageYouTube = findViewById<ImageView>(R.id.imageYouTube)
        imageYouTube.setOnClickListener(
            RoomFooterViewUpdateForMockInlinedSingleClickDefaultClosure3(false, imageYouTube, 500L, false, this)
        )

        val imageScreenShare = findViewById<ImageView>(R.id.imageScreenShare)
        imageScreenShare.setOnClickListener(
            RoomFooterViewUpdateForMockInlinedSingleClickDefaultClosure4(false, imageScreenShare, 500L, false, this)
        )

        val imageMusic = findViewById<ImageView>(R.id.imageMusic)
        imageMusic.setOnClickListener(
            RoomFooterViewUpdateForMockInlinedSingleClickDefaultClosure5(false, imageMusic, 500L, false, this)
        )

    }

    /**
     * Hides setup, YouTube and music first, then applies the shared rules in the same order as the
     * other two layout routines.
     */
    private fun updateViewsForAmongUs() {
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewRobloxSetup), false)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewYouTube), false)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewMusic), false)
        updateVideoState()
        updateNextRoomButtonState()
        screenShareButtonsVisibility.applyVisibility(
            findViewById<LinearLayout>(R.id.viewScreenShare)
        )
    }

    /**
     * Music shows here, and YouTube shows only for an active account; otherwise it stays hidden
     * from the line above.
     */
    private fun updateViewsForJustChilling() {
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewRobloxSetup), false)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewYouTube), false)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewMusic), true)

        when {
            AccountStatusUtil.isActive() -> {
                when {
                    roomManager.isYouTubeEnabled() -> ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewYouTube), true)
                    else -> ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewYouTube), true)
                }
            }
        }

        updateVideoState()
        updateNextRoomButtonState()
        screenShareButtonsVisibility.applyVisibility(
            findViewById<LinearLayout>(R.id.viewScreenShare)
        )
    }

    /**
     * The username comes from the current user's gameUsernames, keyed by the room's gameType. A
     * null or blank entry shows the setup prompt in colorWhite and yields Present; a saved name
     * yields Absent, which then shows the name in colorWhite70. Both cases show the room user id
     * underneath.
     */
    private fun updateViewsForRoblox() {
        val userInfo = UserManager.getCurrentUser().gameUsernames[roomManager.gameType]
        val setupState = if (userInfo.isNullOrBlank()) {
            findViewById<TextView>(R.id.textUsername).text = context.getString(R.string.room_tap_to_setup)
            findViewById<TextView>(R.id.textDescTv).text = context.getString(R.string.room_your_id, roomManager.getUserId())
            val color = ContextCompat.getColor(context, R.color.colorWhite)
            findViewById<TextView>(R.id.textUsername).setTextColor(color)
            findViewById<TextView>(R.id.textDescTv).setTextColor(color)
            Present(color)
        } else {
            Absent
        }
        // Present has nothing left to do, because the prompt was already written while setupState
        // was built.
        when (setupState) {
            is Absent -> {
                findViewById<TextView>(R.id.textUsername).text = userInfo
                findViewById<TextView>(R.id.textDescTv).text = context.getString(R.string.room_your_id, roomManager.getUserId())
                val color = ContextCompat.getColor(context, R.color.colorWhite70)
                findViewById<TextView>(R.id.textUsername).setTextColor(color)
                findViewById<TextView>(R.id.textDescTv).setTextColor(color)
            }
            is Present<*> -> {
            }
        }

        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewRobloxSetup), true)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewYouTube), false)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.viewMusic), false)
        updateVideoState()
        updateNextRoomButtonState()
        screenShareButtonsVisibility.applyVisibility(
            findViewById<LinearLayout>(R.id.viewScreenShare)
        )
    }

    /**
     * Volume levels are forwarded unchanged to the speaker container.
     */
    fun updateVolume(audioInfoArray: ArrayList<VolumeInfo>) {
        findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer).updateVolume(audioInfoArray)
    }

    /**
     * Only the maximized state shows the footer, with 2dp elevation for its shadow. The three
     * minimized handlers hide it and drop elevation to 0.
     */
    fun onDisplayRegularMaximized() {
        ViewUtils.setVisible(this, true)
        elevation = ViewUtils.dpToPx(2.0f)
    }

    fun onDisplayRegularMinimized() {
        ViewUtils.setVisible(this, false)
        elevation = 0f
    }

    fun onDisplayYouTubeMinimized() {
        ViewUtils.setVisible(this, false)
        elevation = 0f
    }

    fun onDisplayShareScreenMinimized() {
        ViewUtils.setVisible(this, false)
        elevation = 0f
    }

    /**
     * Heartbeat counts that are multiples of 500, including 0, also refresh the speaker container;
     * for example, count 1000 does and 1001 does not.
     */
    fun onHeartBeatEvent(event: HeartBeatEvent) {
        updateVideoState()
        when {
            event.count % 500 == 0L -> {
                findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer).update()
            }
            else -> {

            }
        }
    }

    /**
     * The subscription is not kept, so the callback runs whenever the request emits. A grant
     * unmutes the room and logs Allow; a refusal leaves the mute state as it is and logs Deny.
     */
    @SuppressLint("CheckResult")
    fun requireAudioPermission() {
        PermissionRequest(roomViewActionManager.getFragment())
            .request(*permissionsToRequest)
            .subscribe { granted ->

                if (granted) {
                    roomViewActionManager.setRoomMuted(false)
                    loginAddYourFriendsNumberReport("Allow")
                } else {
                    loginAddYourFriendsNumberReport("Deny")
                }

            }
    }

    fun startApplyToSpeakCountDown() {
        findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer).startApplyToSpeakCountDown()
    }

    fun stopApplyToSpeakCountDown() {
        findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer).stopApplyToSpeakCountDown()
    }

    /**
     * intervalRange(1, 16, 0, 1s) emits 1 through 16 on the main thread, the first at once and
     * then one per second. Each value is stored in lastTick and passed to onTick, so the label
     * runs from 15s down to 0s. Completion calls onFinish, which bindTo sets to
     * stopRematchTimeCountDown. The callbacks are read at each tick, so a footer that registers
     * later picks the countdown up.
     */
    fun startRematchTimeCountDown() {
        ViewUtils.setVisible(findViewById<ImageView>(R.id.imageNextRoom), false)
        ViewUtils.setVisible(findViewById<TextView>(R.id.textNextRoomCountDown), true)
        RematchCountDown.countDownDisposable =
            Observable.intervalRange(1L, 16L, 0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnNext {
                    RematchCountDown.lastTick = it
                    RematchCountDown.onTick?.invoke(it)
                }
                .doOnComplete { RematchCountDown.onFinish?.invoke() }
                .subscribe()
    }

    /**
     * Disposing stops further ticks and the finish callback. Nulling the field is what init reads
     * as no countdown running.
     */
    fun stopRematchTimeCountDown() {
        ViewUtils.setVisible(findViewById<ImageView>(R.id.imageNextRoom), true)
        ViewUtils.setVisible(findViewById<TextView>(R.id.textNextRoomCountDown), false)
        RematchCountDown.countDownDisposable?.dispose()
        RematchCountDown.countDownDisposable = null
    }

    /**
     * New lambdas are created on each call and stored both here and in RematchCountDown, replacing
     * any earlier footer's callbacks. The click handlers each get this footer and the same
     * settings apart from their view.
     */
    fun bindTo(room: LobbyProto.RoomPB) {
        findViewById<AgoraActionContainerView>(R.id.viewAgoraActionContainer).bindTo(room)
        rematchOnTick = {
            findViewById<TextView>(R.id.textNextRoomCountDown).text = (16 - it).toString() + "s"
        }
        RematchCountDown.onTick = rematchOnTick
        rematchOnFinish = { stopRematchTimeCountDown() }
        RematchCountDown.onFinish = rematchOnFinish

        val viewRobloxSetup = findViewById<LinearLayout>(R.id.viewRobloxSetup)
        viewRobloxSetup.setOnClickListener(
            RoomFooterViewBindToInlinedSingleClickDefaultClosure(false, viewRobloxSetup, 500L, false, this)
        )

        val imageVideoChat = findViewById<ImageView>(R.id.imageVideoChat)
        imageVideoChat.setOnClickListener(
            RoomFooterViewBindToInlinedSingleClickDefaultClosure2(false, imageVideoChat, 500L, false, this)
        )

        val imageNextRoom = findViewById<ImageView>(R.id.imageNextRoom)
        imageNextRoom.setOnClickListener(
            RoomFooterViewBindToInlinedSingleClickDefaultClosure3(false, imageNextRoom, 500L, false, this)
        )

        val imageYouTube = findViewById<ImageView>(R.id.imageYouTube)
        imageYouTube.setOnClickListener(
            RoomFooterViewBindToInlinedSingleClickDefaultClosure4(false, imageYouTube, 500L, false, this)
        )

        val imageScreenShare = findViewById<ImageView>(R.id.imageScreenShare)
        imageScreenShare.setOnClickListener(
            RoomFooterViewBindToInlinedSingleClickDefaultClosure5(false, imageScreenShare, 500L, false, this)
        )

        val imageMusic = findViewById<ImageView>(R.id.imageMusic)
        imageMusic.setOnClickListener(
            RoomFooterViewBindToInlinedSingleClickDefaultClosure6(false, imageMusic, 500L, false, this)
        )
    }

    /**
     * Restores this footer's callbacks after a reattach, but only if no other footer has
     * registered its own in the meantime.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (rematchOnTick != null && RematchCountDown.onTick == null) {
            RematchCountDown.onTick = rematchOnTick
            RematchCountDown.onFinish = rematchOnFinish
        }
    }

    override fun onDetachedFromWindow() {
        // Identity checks make a detaching footer clear only its own callbacks, never ones a newer
        // footer registered.
        if (RematchCountDown.onTick === rematchOnTick) {
            RematchCountDown.onTick = null
        }
        if (RematchCountDown.onFinish === rematchOnFinish) {
            // No footer is left to reset it, so a finished countdown is still cleared here;
            // init treats a non-null disposable as a countdown still running.
            RematchCountDown.onFinish = { RematchCountDown.countDownDisposable = null }
        }
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Logs the permission outcome, Allow or Deny from requireAudioPermission, as the
         * mic_permission parameter of one analytics event, then writes a log line.
         */
        fun RoomFooterView.loginAddYourFriendsNumberReport(permission: String) {
            AnalyticsLogger.logEvent(
                "login_enter_best_friend_room_mic_permission",
                AnalyticsLogger.paramsOf(Pair("mic_permission", permission))
            )
            Logger.log("loginAddYourFriendsNumberReport()---   ")
        }
    }
}
