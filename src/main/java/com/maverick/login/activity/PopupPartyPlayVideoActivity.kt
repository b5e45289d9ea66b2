/*
 * Plays the popup party intro video full screen and decides where to go when it ends, based on a
 * PopupPartyTipsData read from the intent extra "arg_popup_party_tips". In the signup flow the end
 * hides the video view, waits 800 ms, updates login preferences and opens the share-group-with-SMS
 * screen; otherwise it opens the popup party tip screen in END mode, may report an analytics
 * event, and finishes. The tipsData field is the state shared by onCreate, the end action and
 * updateClickShowState. The click listeners and the four RxBus consumers receive this activity,
 * and each subscription is bound to end at DESTROY.
 */
package com.maverick.login.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.lobby.event.JoinRoomSuccessEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.LoginModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.thirdparty.amplitude.PopupPartyAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginPreferences
import com.maverick.common.utils.calendar.CalendarDelegate
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_popup_party_play_video.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/login/act/popuppartyvideo")
class PopupPartyPlayVideoActivity : BaseActivity() {

    /**
     * Default used when the intent carries no usable extra; onCreate replaces it before any other
     * code here reads it.
     */
    var tipsData =
        PopupPartyTipsData(PopupPartyTipsSource.INVITE_POP_CLICK.ordinal)

    /**
     * The two preference writes happen before the next screen is launched, and finish() comes last
     * so this activity closes once the next one has been started.
     */
    fun launchShareGroupAndFinish() {
        LoginPreferences.setShowPlayPopupPartyVideo(false)
        LoginPreferences.setShowShareGroupWithSms(true)
        LoginModule.service.launchLoginShareGroupWithSms(this@PopupPartyPlayVideoActivity)
        finish()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }

    /**
     * Passing 0, 0 after super.finish() turns off the exit animation for this screen.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * The signup check comes first, so a signup-flow entry that is also a click entry records
     * nothing; the shown flag is set only when both isSignupFlow and isClickShow are false.
     */
    fun updateClickShowState() {
        when {
            tipsData.isSignupFlow -> {
                // 注册流程不记录弹窗标志
            }
            tipsData.isClickShow -> {
                // 不可以记录点击进来的弹窗标志
            }
            else -> {
                // 记录弹窗出现标志
                LoginPreferences.setShowPopupPartyTips(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup_party_play_video)

        setStatusBarStyle(
            ContextCompat.getColor(
                this@PopupPartyPlayVideoActivity,
                R.color.colorBlack
            )
        )

        // Keeps the display awake while the video plays, for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Safe calls cover a null intent or missing extras, and the type check keeps the default
        // tipsData when the extra is absent or of another type.
        val tipsDataTemp = intent?.extras?.get("arg_popup_party_tips")
        if (tipsDataTemp != null && tipsDataTemp is PopupPartyTipsData) {
            tipsData = tipsDataTemp
        }

        lifecycle.addObserver(CalendarDelegate(this))

        // The view is configured from tipsData, so this must run after the extra has been read
        // above.
        viewPopupPartyPlayVideo.initView(
            this@PopupPartyPlayVideoActivity,
            tipsData.isSignupFlow,
            tipsData.isGroup
        )

        // Runs when the video view reports the end of playback; only the signup flow takes the
        // delayed share-group path.
        viewPopupPartyPlayVideo.playEndAction = {
            if (tipsData.isSignupFlow) {
                viewPopupPartyPlayVideo.setVisible(false)
                // lifecycleScope cancels the coroutine if the activity is destroyed during the 800
                // ms delay, and then the share-group screen is not launched.
                lifecycleScope.launch {
                    delay(800)
                    launchShareGroupAndFinish()
                }
            } else {
                // The new data keeps the original source but requests the END tips type, so the
                // tips screen shows its end view.
                LoginModule.service.launchPopupPartyTip(
                    this@PopupPartyPlayVideoActivity,
                    PopupPartyTipsData(
                        tipsData.source,
                        showTipsType = PopupPartyShowTipsType.END.ordinal
                    )
                )
                if (tipsData.canReportFinishPopUpPartyIntro) {
                    PopupPartyAmp.finishPopUpPartyIntroReport()
                }
                finish()
            }
        }

        // The tips overlay starts hidden.
        viewPopupPartyPlayVideoTips.setVisible(false)

        viewRoot.setOnClickListener(
            DebouncedClickListener(false, viewRoot, 500L, false)
        )

        viewPlayPopupPartyVideo.setOnClickListener(
            PopupPartyPlayVideoClickListener(false, viewPlayPopupPartyVideo, 500L, false, this)
        )

        // Each subscription is disposed at DESTROY, so its consumer stops receiving events once
        // the activity is gone.
        RxBus.getInstance()
            .toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(PlayVideoJoinRoomEventConsumer(this))

        RxBus.getInstance()
            .toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(PopupPartyLaunchRoomConsumer(this))

        RxBus.getInstance()
            .toObservable(JoinRoomSuccessEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(PopupPartyJoinSuccessConsumer(this))

        RxBus.getInstance()
            .toObservable(JoinRoomFromCallEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(PopupPartyJoinCallConsumer(this))

        // Entry into this screen is reported only for the signup flow.
        if (tipsData.isSignupFlow) {
            LoginAmp.loginEnterPopupPartyRoomReport()
        }

        LogUtil.info(getTag2(), "onCreate()---    isGroup = " + tipsData.isGroup)
    }

    override fun onDestroy() {
        // The video view is shut down before super.onDestroy() runs; the safe call skips it if the
        // view reference is null.
        viewPopupPartyPlayVideo?.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A back press never reaches super.onKeyDown, so the default back handling is skipped on
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }
}
