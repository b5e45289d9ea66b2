/*
 * Shows the local user's room action controls (mic on and off, apply to speak, pending approval
 * and a reconnecting notice) and decides which of them are visible. A caller calls bindTo to wire
 * the tap handlers, then calls update, updateMutedState or updateVolume as room state changes.
 * Each visibility pass ends in updateConnectionState, which can hide the other controls. The
 * apply-to-speak countdown is kept in the shared SpeakCountDown holder: starting it here stores a
 * subscription there, and stopping or detaching disposes it and clears its finish callback.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AccountManager
import com.maverick.base.util.RippleUtil
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.room.utils.CountDownCompleteAction
import com.maverick.room.utils.CountDownLogConsumer
import com.maverick.room.utils.SpeakCountDown
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import app.roomitem.VolumeInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Inflates its own layout in init, so it works from XML or code; JvmOverloads supplies the
 * (Context, AttributeSet) constructor that layout inflation calls.
 */
class AgoraActionContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RoomViewActionProvider {

    override val dependedView: View = this

    init {
        // With attachToRoot set to true, the inflated children become children of this
        // LinearLayout, which every later findViewById call depends on.
        LayoutInflater.from(context).inflate(R.layout.layout_agora_action_container, this, true)
        gravity = Gravity.CENTER
        listOf<ImageView>(
            findViewById(R.id.imageApplyToSpeak),
            findViewById(R.id.imagePendingApproval)
        ).forEach {
            // Both tappable icons get a ripple with a 20 dp radius, which dp converts to pixels
            // first.
            RippleUtil.applyRippleBackground(it, dp(20).toFloat())
        }
    }

    /**
     * Seat type 1 hides all three apply views. Seat type 2 shows pending approval while a
     * countdown runs; otherwise it shows either apply or pending, depending on whether this room
     * already has an application. Any other seat type leaves the apply views as they were.
     */
    private fun updateApplyToSpeakState() {
        when (roomManager.mySeatType) {
            1 -> {
                findViewById<LinearLayout>(R.id.viewApplyToSpeak).setVisible(false)
                findViewById<LinearLayout>(R.id.viewPendingApproval).setVisible(false)
                findViewById<LinearLayout>(R.id.viewApplyToSpeakCountDown).setVisible(false)
            }
            2 -> {
                if (SpeakCountDown.isCountingDown()) {
                    findViewById<LinearLayout>(R.id.viewApplyToSpeak).setVisible(false)
                    findViewById<LinearLayout>(R.id.viewPendingApproval).setVisible(true)
                    findViewById<LinearLayout>(R.id.viewApplyToSpeakCountDown).setVisible(false)
                } else {
                    val hasRoomApply = SpeakAppliesManager.hasRoomApply(roomManager.roomId)
                    findViewById<LinearLayout>(R.id.viewApplyToSpeak).setVisible(!hasRoomApply)
                    findViewById<LinearLayout>(R.id.viewPendingApproval).setVisible(hasRoomApply)
                    findViewById<LinearLayout>(R.id.viewApplyToSpeakCountDown).setVisible(false)
                }
            }
        }
        // Runs last because role modes 1, 2, 4 and 5 hide the apply views again; in the reverse
        // order the apply views could stay visible during reconnection.
        updateConnectionState()
    }

    private fun updateConnectionState() {
        // States 1, 2, 4 and 5 show only the reconnecting view; state 3 hides it
        when (roomManager.rtcDelegate.lastRoleMode) {
            1, 2, 4, 5 -> {
                findViewById<LinearLayout>(R.id.viewReconnecting).setVisible(true)
                findViewById<LinearLayout>(R.id.viewMicOn).setVisible(false)
                findViewById<LinearLayout>(R.id.viewMicOff).setVisible(false)
                findViewById<LinearLayout>(R.id.viewApplyToSpeak).setVisible(false)
                findViewById<LinearLayout>(R.id.viewPendingApproval).setVisible(false)
                findViewById<LinearLayout>(R.id.viewApplyToSpeakCountDown).setVisible(false)
            }
            // Mode 3 only removes the reconnect notice, so the mic and apply views keep whatever
            // the other passes set; any other mode changes nothing.
            3 -> {
                findViewById<LinearLayout>(R.id.viewReconnecting).setVisible(false)
            }
        }
    }

    fun bindTo(room: LobbyProto.RoomPB) {
        // Sends countdown completion back to this view so the apply views reset when the countdown
        // finishes.
        SpeakCountDown.onCountDownFinished = { stopApplyToSpeakCountDown() }
        val withVibration = false
        // Minimum gap, in milliseconds, between taps that take effect on the same view; the same
        // closure values are shared by all five listeners below.
        val time: Long = 500
        val withThrottledVibration = false

        findViewById<ImageView>(R.id.imageMicOn).apply {
            setOnClickListener {
                ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
                if (withVibration) {
                    vibrate()
                }
                val now = SystemClock.uptimeMillis()
                val interval = ClickTimeTracker.getClickInterval(this, now)
                // A tap acts only when the interval from ClickTimeTracker exceeds 500 ms, and
                // setLastClickTime then records the accepted time. So a tap with an interval of
                // 300 is dropped and one with 600 goes through. Views that implement Checkable
                // skip the gap check.
                if (interval > time || this is Checkable) {
                    setLastClickTime(now)
                    if (withThrottledVibration) {
                        vibrate()
                    }
                    // The mic-on icon passes true to setMuteState; the mic-off handler below is
                    // the same except that it passes false.
                    roomManager.setMuteState(true)
                }
            }
        }

        findViewById<ImageView>(R.id.imageMicOff).apply {
            setOnClickListener {
                ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
                if (withVibration) {
                    vibrate()
                }
                val now = SystemClock.uptimeMillis()
                val interval = ClickTimeTracker.getClickInterval(this, now)
                if (interval > time || this is Checkable) {
                    setLastClickTime(now)
                    if (withThrottledVibration) {
                        vibrate()
                    }
                    roomManager.setMuteState(false)
                }
            }
        }

        findViewById<ImageView>(R.id.imageApplyToSpeak).apply {
            setOnClickListener {
                ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
                if (withVibration) {
                    vibrate()
                }
                val now = SystemClock.uptimeMillis()
                val interval = ClickTimeTracker.getClickInterval(this, now)
                if (interval > time || this is Checkable) {
                    setLastClickTime(now)
                    if (withThrottledVibration) {
                        vibrate()
                    }
                    getRoomViewActionManager().onEnterRoom()
                }
            }
        }

        findViewById<ImageView>(R.id.imagePendingApproval).apply {
            setOnClickListener {
                ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
                if (withVibration) {
                    vibrate()
                }
                val now = SystemClock.uptimeMillis()
                val interval = ClickTimeTracker.getClickInterval(this, now)
                if (interval > time || this is Checkable) {
                    setLastClickTime(now)
                    if (withThrottledVibration) {
                        vibrate()
                    }
                    // Pending approvals are the apply-to-speak list.
                    (getRoomViewActionManager() as RoomViewActionManagerImpl).dialogDisplayDelegate.showSpeakApplyDialog()
                }
            }
        }

        findViewById<LinearLayout>(R.id.viewReconnecting).apply {
            setOnClickListener {
                ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
                if (withVibration) {
                    vibrate()
                }
                val now = SystemClock.uptimeMillis()
                val interval = ClickTimeTracker.getClickInterval(this, now)
                if (interval > time || this is Checkable) {
                    setLastClickTime(now)
                    if (withThrottledVibration) {
                        vibrate()
                    }
                    getRoomViewActionManager().onSpeakerChanged()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Disposes the shared countdown before detaching, so its timer and finish callback do not
        // keep pointing at a view that has left the window.
        stopApplyToSpeakCountDown()
        super.onDetachedFromWindow()
    }

    fun startApplyToSpeakCountDown() {
        SpeakCountDown.onCountDownFinished = { stopApplyToSpeakCountDown() }
        // intervalRange(1, 15, 0, 1, SECONDS) emits the values 1 through 15 on the main thread.
        // The first comes at once and the rest one per second, so the last arrives at 14 s and the
        // stream then completes. The Disposable is stored in SpeakCountDown so that
        // stopApplyToSpeakCountDown can cancel it.
        SpeakCountDown.countDownSubscription = Observable.intervalRange(
            1L,
            15L,
            0L,
            1L,
            TimeUnit.SECONDS,
            AndroidSchedulers.mainThread()
        ).doOnNext(CountDownLogConsumer.instance)
            .doOnComplete(CountDownCompleteAction.instance)
            .subscribe()
        // Refreshes the apply views now that the countdown has started.
        updateApplyToSpeakState()
    }

    fun stopApplyToSpeakCountDown() {
        // Does nothing when no subscription is stored. Clearing both fields afterwards returns
        // SpeakCountDown to idle before the views are refreshed.
        SpeakCountDown.countDownSubscription?.dispose()
        SpeakCountDown.countDownSubscription = null
        SpeakCountDown.onCountDownFinished = null
        updateApplyToSpeakState()
    }

    /**
     * Each pass ends with updateConnectionState, so during reconnection the reconnect notice
     * overrides the results of both passes.
     */
    fun update() {
        updateApplyToSpeakState()
        updateMutedState()
    }

    fun updateMutedState() {
        // Seat type 1 shows exactly one of mic on and mic off, chosen by whether the seat for the
        // local rtc uid is muted. Seat type 2 hides both, and other seat types change nothing.
        when (roomManager.mySeatType) {
            1 -> {
                if (roomManager.isSeatMuted(UserManager.getMyRtcUid())) {
                    findViewById<LinearLayout>(R.id.viewMicOn).setVisible(false)
                    findViewById<LinearLayout>(R.id.viewMicOff).setVisible(true)
                } else {
                    findViewById<LinearLayout>(R.id.viewMicOn).setVisible(true)
                    findViewById<LinearLayout>(R.id.viewMicOff).setVisible(false)
                }
            }
            2 -> {
                findViewById<LinearLayout>(R.id.viewMicOn).setVisible(false)
                findViewById<LinearLayout>(R.id.viewMicOff).setVisible(false)
            }
        }
        updateConnectionState()
    }

    fun updateVolume(audioInfoArray: ArrayList<VolumeInfo>) {
        // Takes the first entry for the local rtc uid. An empty list, or one without that uid,
        // leaves the volume meter unchanged.
        val audioInfo = audioInfoArray.firstOrNull { it.rtcUid == UserManager.getMyRtcUid() }
        if (audioInfo != null) {
            findViewById<MicVolumeView>(R.id.viewMicVolume).updateVolume(audioInfo.volume)
        }
    }
}
