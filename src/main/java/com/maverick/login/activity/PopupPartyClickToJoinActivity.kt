/*
 * Shows a full-screen call-style popup that loops a bundled ringtone, animates its views into
 * place and hands the answer and decline buttons to click listeners that receive this activity.
 * Optional PopupPartyTipsData from the intent drives behaviour through isSignupFlow: it swaps the
 * subtitle, starts a one-time group creation when no group id is cached, and puts a camera
 * permission request in front of video playback. Event-bus subscriptions are tied to the
 * activity's destroy event. playPopupPartyVideo animates every view out and, when the button row's
 * exit ends, launches the video screen and finishes.
 */
package com.maverick.login.activity

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.ErrorLogHelper
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginPreferences
import com.maverick.base.util.permission.RequestPermissionAction
import com.maverick.base.util.permission.RequestPermissionDelegate
import com.maverick.lobby.R
import app.lobby.event.JoinRoomSuccessEvent
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch

@Route(path = "/login/act/popuppartyclick")
class PopupPartyClickToJoinActivity : BaseActivity(), RequestPermissionAction {
    /**
     * Created on first access in onCreate; finish and onDestroy both stop or release it inside try
     * blocks that log instead of throwing.
     */
    private val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer()
    }

    override fun isInAppNotificationEnabled(): Boolean = false

    /**
     * With swipe-back off and the back key swallowed in onKeyDown, the popup closes through code
     * paths that call finish.
     */
    override fun isSwipeBackEnabled(): Boolean = false

    /**
     * Set by the third callback of the camera permission request; onResume checks it and retries
     * playPopupPartyVideo.
     */
    private var pendingVideoPlay = false
    /**
     * Handles the camera request in tryPlayVideo, and requestWriteStoragePermission forwards to it
     * unchanged.
     */
    private val permissionHelper = RequestPermissionDelegate()

    /**
     * Default used when the intent has no PopupPartyTipsData under "arg_popup_party_tips"; it is
     * built from the INVITE_POP_CLICK source's ordinal.
     */
    private var popupTips = PopupPartyTipsData(
        PopupPartyTipsSource.INVITE_POP_CLICK.ordinal
    )
    /**
     * The base finish runs first, then the player is stopped and released; a throw from a player
     * already released is only logged, and overridePendingTransition(0, 0) removes the exit
     * animation.
     */
    override fun finish() {
        super.finish()
        try {
            mediaPlayer.stop()
            mediaPlayer.release()
        } catch (e: Throwable) {
            LogUtil.info(getTag2(), "finish()---  ${e.message} ")
        }
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_click_to_join_popup_party)
        setStatusBarStyle(ContextCompat.getColor(this, R.color.colorBlack))
        // Extras are read with an untyped get, so a value of any other type leaves the default
        // tips in place.
        if (intent.extras != null) {
            val popupTipsObj = intent.extras!!.get("arg_popup_party_tips")
            if (popupTipsObj is PopupPartyTipsData) {
                popupTips = popupTipsObj
            }
        }

        LogUtil.info(getTag2(), "playRingTone()---  come in ")

        // Declared outside the try so both the catch and the finally can close it; the player
        // keeps no need for it once setDataSource returns.
        var fd: AssetFileDescriptor? = null
        try {
            val assetManager = AppContext.getContext().assets
            fd = assetManager.openFd("ringtone.m4a")

            mediaPlayer.run {
                // Returns the player to the idle state, in which setDataSource is allowed.
                reset()

                fd?.let {
                    // Offset and length pick the asset's slice of the packaged file; if openFd
                    // throws, control goes to the catch and the popup still shows, without sound.
                    setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }

                // While looping is on, playback does not complete, so the completion listener only
                // matters if looping is later turned off.
                isLooping = true
                prepare()
                start()

                setOnCompletionListener {
                    stop()
                    reset()
                    this@PopupPartyClickToJoinActivity.finish()
                }
                // Returning true marks the error as handled, which keeps the player from also
                // calling the completion listener.
                setOnErrorListener { _, what, _ ->
                    LogUtil.info(getTag2(), "OnErrorListener-onError--  what:$what")
                    finish()
                    true
                }
            }
        } catch (e: Exception) {
            try {
                // Attempt to close file descriptor (prevent leak)
                fd?.close()
            } catch (ex: Exception) {
                LogUtil.info(getTag2(), "playRingTone()---   Exception close fd: ${ex.message}")
            }

        } finally {
            // Ensure file descriptor is closed
            try {
                // Runs on success and failure alike, so the descriptor is closed after the player
                // has been prepared.
                fd?.close()
            } catch (e: Exception) {
                ErrorLogHelper.logError(e, "playRingTone()---   Finally, close fd ", getTag2())
            }
        }

        // Animation
        findViewById<TextView>(R.id.textCallers).run {
            // Each entrance animates translationY to 0 and alpha to 1, so the starting offset and
            // transparency come from the layout.
            animate()
                .translationY(0F).alpha(1F)
                .setDuration(1000)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
        }
        findViewById<LinearLayout>(R.id.viewCallingSubLine).run {
            animate().translationY(0F).alpha(1F).setDuration(1000)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
        }
        // The button row's 600 ms animation ends before the others, and its end action receives
        // this activity.
        findViewById<ConstraintLayout>(R.id.viewButton).run {
            animate().translationY(0F).alpha(1F).setDuration(600)
                .withEndAction(PopupPartyAnswerAnimRunnable(this@PopupPartyClickToJoinActivity))
                .start()
        }
        // The avatar also scales back to 1 with a bounce; its start action is a shared instance.
        findViewById<ConstraintLayout>(R.id.viewAvatar).run {
            animate().translationY(0F).alpha(1F).scaleX(1F).scaleY(1F).setDuration(1000)
                .setInterpolator(BounceInterpolator())
                .withStartAction(PopupPartyNoOpRunnable.INSTANCE)
                .start()
        }

        if (popupTips.isSignupFlow) {
            findViewById<TextView>(R.id.textCalling).run {
                text = getString(R.string.signup_fake_popup_party_call_subtitle)
            }
        }

        // Click listeners
        findViewById<FrameLayout>(R.id.viewDecline).run {
            // Decline and answer get listeners built from the same arguments (false, the view,
            // 5000L, false, this activity) but of different listener types.
            setOnClickListener(
                PopupJoinClickListener(
                    false, this, 5000L, false, this@PopupPartyClickToJoinActivity
                )
            )
        }
        findViewById<FrameLayout>(R.id.viewAnswer).run {
            setOnClickListener(
                PopupPartyAnswerClickListener(
                    false,
                    this,
                    5000L,
                    false,
                    this@PopupPartyClickToJoinActivity
                )
            )
        }

        // Register events
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(Every500Predicate)
            .subscribe(VibratorEffectConsumer(this))
        // Every subscription is bound until DESTROY; only the heartbeat stream above is moved to
        // the main thread and filtered, and these three make no scheduler change.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(JoinRoomEventConsumer(this))
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(LaunchRoomEventConsumer(this))
        RxBus.getInstance().toObservable(JoinRoomSuccessEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(JoinRoomSuccessConsumer(this))
        RxBus.getInstance().toObservable(JoinRoomFromCallEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(JoinRoomFromCallConsumer(this))

        val cachedCreateGroupId = LoginPreferences.getShareCreateGroupId()
        // TextUtils.isEmpty treats null and "" alike as no cached group, so creation is tried on
        // each signup popup until an id has been stored.
        if (popupTips.isSignupFlow && TextUtils.isEmpty(cachedCreateGroupId)) {
            tryCreateGroup()
        }
        if (popupTips.isSignupFlow) {
            LoginAmp.loginEnterPopupPartyCallReport()
        }
    }

    private fun tryCreateGroup() {
        // On success the group's id, name and picture are cached, which makes the check in
        // onCreate skip creation next time; the failure callback does nothing, so the cache stays
        // empty.
        appScope().launch {
            GroupModule.service.createPopUpPartyGroup(
                "signup",
                {
                    LogUtil.info(getTag2(), "tryCreateGroup()---   onSuccess")
                    LoginPreferences.setShareCreateGroupId(it.groupId)
                    LoginPreferences.setShareCreateGroupName(it.name)
                    LoginPreferences.setShareCreateGroupHead(it.profilePic)
                },
                {
                })
        }
    }

    /**
     * Cancelling the view animations also stops their end actions from running, so the action that
     * launches the video and finishes cannot fire after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mediaPlayer.release()
        } catch (e: Throwable) {
            LogUtil.info(getTag2(), "onDestroy()---  ${e.message} ")
        }
        findViewById<ConstraintLayout>(R.id.viewAvatar)?.animate()?.cancel()
        findViewById<LinearLayout>(R.id.viewCallingSubLine).animate().cancel()
        findViewById<ConstraintLayout>(R.id.viewButton).animate().cancel()
        findViewById<TextView>(R.id.textCallers).animate().cancel()
    }

    /**
     * Returning false without calling super skips the base back-key handling that would otherwise
     * close the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Do nothing
            KeyEvent.KEYCODE_BACK -> false
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Resumes the deferred playback once the user comes back from where the third permission
     * callback led.
     */
    override fun onResume() {
        super.onResume()
        if (pendingVideoPlay) {
            playPopupPartyVideo()
        }
    }

    override fun requestWriteStoragePermission(
        activity: BaseActivity,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        toSystemSetting: () -> Unit,
        cancelToSystemSetting: () -> Unit
    ) {
        permissionHelper.requestWriteStoragePermission(
            activity,
            onSuccess,
            onCancel,
            toSystemSetting,
            cancelToSystemSetting
        )
    }

    companion object {
        @JvmStatic
        fun tryPlayVideo(activity: PopupPartyClickToJoinActivity) {
            // In the signup flow the first, second and fourth permission callbacks play at once,
            // while the third defers to onResume through pendingVideoPlay; in other flows the
            // video plays with no permission request.
            if (activity.popupTips.isSignupFlow) {
                activity.permissionHelper.requestCameraPermission(activity, {
                    activity.playPopupPartyVideo()

                }, {
                    activity.playPopupPartyVideo()

                }, {
                    activity.pendingVideoPlay = true

                }, {
                    activity.playPopupPartyVideo()
                })
            } else {
                activity.playPopupPartyVideo()
            }
        }
    }

    /**
     * All four exit animations last 300 ms, and only the button row carries the end action, so
     * launch and finish happen when that animation completes.
     */
    fun playPopupPartyVideo() {
        // Runs once the exit animation has finished
        val toPlayVideo: () -> Unit = {
            if (popupTips.isSignupFlow) {
                // Turns off the click-popup push flag and records that the video has been shown,
                // before the video screen is launched.
                LoginPreferences.setShowClickPopupPartyPush(false)
                LoginPreferences.setShowPlayPopupPartyVideo(true)
            }
            LoginModule.service.launchPopupPartyPlayVideo(this, popupTips)
            finish()
        }
        findViewById<ConstraintLayout>(R.id.viewAvatar).animate().translationY(-300F)
            .alpha(0F).setDuration(300).setInterpolator(AccelerateDecelerateInterpolator()).start()
        findViewById<TextView>(R.id.textCallers).animate().translationY(-100F).alpha(0F)
            .setDuration(300).setInterpolator(AccelerateDecelerateInterpolator()).start()
        findViewById<LinearLayout>(R.id.viewCallingSubLine).animate().translationY(-100F)
            .alpha(0F).setDuration(300).setInterpolator(AccelerateDecelerateInterpolator()).start()
        findViewById<ConstraintLayout>(R.id.viewButton).animate().translationY(100F)
            .alpha(0F).setDuration(300).withEndAction(toPlayVideo).start()
    }

    fun updateLoginFlags() {
        // In the signup flow the tips flag is always cleared; otherwise it is stored as the
        // inverse of isClickShow, so true gives false and any other value gives true.
        if (popupTips.isSignupFlow) {
            LoginPreferences.setShowPopupPartyTips(false)

        } else {
            when (popupTips.isClickShow) {
                true -> {
                    LoginPreferences.setShowPopupPartyTips(false)
                }
                else -> {
                    LoginPreferences.setShowPopupPartyTips(true)
                }
            }
        }
    }
}
