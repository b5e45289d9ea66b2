/*
 * Shows a fullscreen incoming room-call screen above the lock screen, plays a ringtone, and lets
 * the user answer or decline the call described by the parcelable push data in its intent.
 * onCreate holds a wake lock, sets lock-screen behaviour, binds the call data and subscribes to
 * bus events that close the screen: call finished, call ended, phone state idle, or a heartbeat
 * arriving after the push is no longer valid. bindCallData fills the views, wires the answer and
 * decline buttons, starts the entry animations and schedules a 30-second auto-finish on
 * mainHandler. onNewIntent swaps the intent and binds again. Both buttons hand their service call
 * to animateOutViews, which attaches it to the end of the button exit animation. onDestroy cancels
 * the animations, stops the ringtone, undoes the lock-screen settings and releases the wake lock.
 */
package com.maverick.call.activity

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.Checkable

import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.SystemServiceUtil
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.powerManager
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.CallModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.thirdparty.amplitude.PopupPartyAmp
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.call.defaultRingtone
import com.maverick.call.manager.RoomCallManager
import com.maverick.common.call.data.RoomCallPushData
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent

import statusbar.StatusBarHelper
import app.event.CallEndEvent
import app.event.CallFinishEvent
import com.maverick.base.event.PhoneCallStateEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_in_app_call.*
import call.RoomCallPushDataSticky

class InAppCallFullscreenActivity : BaseActivity() {
    /**
     * Set to IDLE_STATE on each bind and otherwise changed only by PhoneCallStateEvent.
     */
    internal var callState = IDLE_STATE
    /**
     * The dim lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when taken. It is acquired once
     * in onCreate without a timeout, and onDestroy is the only place that releases it.
     */
    private val wakeLock by lazy {
        powerManager.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK or
                    PowerManager.ACQUIRE_CAUSES_WAKEUP,
            tag
        )
    }
    /**
     * Carries only the auto-finish timer, which is cleared in finish and before each new timer in
     * bindCallData.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Throws if the keyguard service can't be obtained. Used to dismiss the keyguard and to choose
     * between the two answer paths.
     */
    private val keyguardManager by lazy {
        SystemServiceUtil.getSystemServiceOrThrow(Context.KEYGUARD_SERVICE, "no keyguard service") as KeyguardManager
    }

    /**
     * Read from the current intent on every access, so once onNewIntent calls setIntent, every
     * reader sees the new call. It is null when the extra is absent.
     */
    private val callPushData
        get() = intent?.getParcelableExtra<RoomCallPushData?>("arg_room_call_push_message")

    /**
     * Gesture dismissal is off. Together with onKeyDown consuming BACK, this screen has no
     * back-style exit.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper().setStatusBarColor(this, Color.BLACK, 1)
        setContentView(R.layout.activity_in_app_call)
        Log.d(
            tag,
            "onCreate: ===》uid=${callPushData?.userId}---${callPushData?.room?.isPopUpPartyRoom}----${callPushData?.room?.roomId}"
        )
        // 保持唤醒
        wakeLock.acquire()

        // Inside this block, setShowWhenLocked and setTurnScreenOn resolve to the activity's
        // methods. requestDismissKeyguard belongs to the manager and needs the activity passed
        // explicitly as this@.
        with(keyguardManager) {
            // API 27 and later use the activity methods, and older releases use window flags.
            // onDestroy undoes the same branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true)
                setTurnScreenOn(true)
            } else {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                )
            }
            // requestDismissKeyguard exists from API 26 onward. With a null callback, its outcome
            // is not observed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requestDismissKeyguard(this@InAppCallFullscreenActivity, null)
            }
        }
        // The ringtone is stopped in onDestroy, not in finish.
        if (RoomCallManager.isRingtoneEnabled) {
            defaultRingtone.value?.play()
        }
        bindCallData()

        // Every subscription here is disposed at DESTROY and delivered on the main thread, so
        // finish runs on the UI thread.
        RxBus.getInstance().toObservable(CallFinishEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                finish()
            }
        RxBus.getInstance().toObservable(CallEndEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                finish()
            }
        RxBus.getInstance().toObservable(PhoneCallStateEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                callState = it.state
                // Any other state is only recorded in callState.
                if (callState == PhoneCallStateEvent.IDLE) {
                    finish()
                }
            }
        // Each heartbeat checks the push again. A missing push yields null rather than false, so
        // this path never closes the screen in that case.
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                // The push is no longer honoured once it timed out.
                callPushData?.isValid == false
            }
            .subscribe {
                finish()
            }
    }

    private fun isPopUpPartyRoom(): Boolean {
        return callPushData?.room?.isPopUpPartyRoom ?: false
    }

    /**
     * Can be called several times, from events, the menu key or the timer. Clearing the handler
     * stops the pending 30-second runnable from firing after the screen closes.
     */
    override fun finish() {
        super.finish()
        mainHandler.removeCallbacksAndMessages(null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguardManager.requestDismissKeyguard(this, null)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending withEndAction callbacks, including the exit callback and the
        // answer runnable, from running on a destroyed activity.
        imageDecline.animate().cancel()
        viewAvatar.animate().cancel()
        viewCalling.animate().cancel()
        viewButton.animate().cancel()
        textCallers.animate().cancel()
        defaultRingtone.value?.stop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false)
            setTurnScreenOn(false)
        } else {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
            )
        }
        // Pairs with the acquire in onCreate.
        wakeLock.release()
    }

    /**
     * MENU closes the screen. BACK returns true, which swallows the key with no action. All other
     * keys take the default path.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                finish()
                true
            }
            KeyEvent.KEYCODE_BACK -> {
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Runs from onCreate and again on every new intent. With no push data, the views and click
     * listeners keep their previous state, but the animations and timer still restart.
     */
    private fun bindCallData() {
        callState = IDLE_STATE
        callPushData?.let { callData ->
            imageAvatar.setImage(
                callData.profilePhoto,
                R.drawable.ic_avater_white10_loading,
                R.drawable.ic_avater_white10_loading
            )
            // A 1-on-1 call shows the calling icon, an initial only for contacts, no countdown,
            // and a title built from the nickname. Other calls use the push message and show the
            // countdown only for pop-up party rooms.
            if (callData.is1On1Party) {
                imageCalling.setVisible(true)
                textAvatar.setVisible(callData.is1On1Contact)
                viewPartyCallCountDown.setVisible(false)
                textCalling.setVisible(true)
                textCalling.text = resources.getString(R.string.signup_fake_popup_party_call_subtitle)
                textCallers.text = getFormattedString(
                    this,
                    R.string.catchup_call_1on1_call_title,
                    callData.nicknameOf1On1
                )
                textCallers.isSelected = true
                textAvatar.text = StringUtils.getInitial(callData.nicknameOf1On1)
            } else {
                textCallers.text = callData.message
                textCallers.isSelected = true
                imageCalling.setVisible(false)
                textAvatar.setVisible(false)
                imageAvatar.setVisible(true)
                viewPartyCallCountDown.setVisible(isPopUpPartyRoom())
                // When video calling is disabled, textCalling keeps whatever text it already had.
                if (UserManager.isVideoCallEnabled()) {
                    textCalling.text = resources.getString(R.string.popup_party_call_video_subtitle)
                }
            }

            // Each bind replaces the listeners, so they always use that bind's callData.
            this.viewDecline.setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                // 500 ms click throttle
                if (ClickTimeTracker.getElapsedTime(viewDecline, uptimeMillis) > 500L || viewDecline is Checkable) {
                    viewDecline.setLastClickTime(uptimeMillis)
                    // A rejection report is sent only for pop-up party rooms. The party type comes
                    // from the group id and the 1-on-1 and roulette flags.
                    if (isPopUpPartyRoom()) {
                        PopupPartyAmp.rejectPopUpPartyCallReport2(
                            PopupPartyAmp.resolvePartyType(
                                callData.groupId,
                                callData.is1On1User,
                                callData.is1On1Contact,
                                callData.isRouletteRoom
                            ),
                            callData.groupId,
                            callData.memberCount,
                            callData.partyFrequency,
                            callData.catchUpUserId
                        )
                    }
                    // The decline request and CallEndEvent(false) wait for the exit animation.
                    // This activity's own CallEndEvent subscription then closes it.
                    animateOutViews(this) {
                        CallModule.service.declineInAppCall(callData.roomId, callData.userId)
                        RxBus.getInstance().post(CallEndEvent(false))
                    }
                }
            }
            this.viewAnswer.setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                // 500 ms click throttle
                if (ClickTimeTracker.getElapsedTime(viewAnswer, uptimeMillis) > 500L || viewAnswer is Checkable) {
                    viewAnswer.setLastClickTime(uptimeMillis)
                    animateOutViews(this) {
                        // On the lock screen, the call is answered with false plus the pop-up and
                        // roulette flags, and the call data is posted wrapped in
                        // RoomCallPushDataSticky. When unlocked, only showAnswerUi is set, from
                        // the pop-up flag.
                        if (keyguardManager.isKeyguardLocked) {
                            CallModule.service.answerInAppCall(
                                callData.roomId,
                                callData.userId,
                                false,
                                isPopUpPartyRoom(),
                                callData.isRouletteRoom
                            )
                            RxBus.getInstance().post(RoomCallPushDataSticky(callData))
                        } else {
                            CallModule.service.answerInAppCall(
                                callData.roomId,
                                callData.userId,
                                showAnswerUi = isPopUpPartyRoom()
                            )
                        }
                        // Posted on both paths, and it closes this screen through its own
                        // subscription.
                        RxBus.getInstance().post(CallEndEvent(true))
                    }

                    // Sent right away on the click, not after the exit animation.
                    OthersAmp.openAppReport2(
                        "CallKit",
                        "CallKit",
                        null
                    )
                }
            }
            // The countdown title is visible only when the group name is non-empty.
            textPartyCallCountDownTitle.setVisible(callData.groupName.isNotEmpty())
        }

        // Entry animations bring each view back to translationY 0 and alpha 1 from whatever offset
        // it starts at.
        this.textCallers.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(1000)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()

        this.viewCalling.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(1000)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
        // The button animation runs for 600 ms, shorter than the others, and its end runs
        // InAppCallShowAnswerRunnable.
        this.viewButton.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(600)
            .withEndAction(InAppCallShowAnswerRunnable(this))
            .start()
        this.viewAvatar.animate()
            .translationY(0f)
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(1000)
            .setInterpolator(BounceInterpolator())
            .withStartAction(FullscreenWarmupRunnable.INSTANCE)
            .start()
        // Clearing first keeps a single pending timeout. A new intent restarts the 30-second
        // window, so a rebind at 20 s moves the auto-finish to 50 s after the first start.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed(InAppCallFinishRunnable(this), 30_000)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This must come before bindCallData, because callPushData reads from the intent.
        setIntent(intent)
        bindCallData()
    }

    companion object {
        internal const val IDLE_STATE: Int = 0
        /**
         * Runs a 300 ms exit: the avatar moves up 300 px, the texts move up 100 px and the buttons
         * move down 100 px. onEnd is tied only to the button animation, so cancelling that
         * animation drops the callback.
         */
        private fun animateOutViews(activity: InAppCallFullscreenActivity, onEnd: () -> kotlin.Unit) {
            activity.viewAvatar.animate()
                .translationY(-300f)
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()

            activity.textCallers.animate()
                .translationY(-100f)
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()

            activity.viewCalling.animate()
                .translationY(-100f)
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()

            activity.viewButton.animate()
                .translationY(100f)
                .alpha(0f)
                .setDuration(300)
                .withEndAction(InAppCallAnimationEndRunnable(onEnd))
                .start()
        }
    }
}
