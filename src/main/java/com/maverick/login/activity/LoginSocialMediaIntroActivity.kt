/*
 * Runs a two-step intro screen that ends by starting either the popup-party join or the contacts
 * request, depending on where the user came from. popupTipsData comes from the intent and decides
 * three things: whether the intro animates, whether back is allowed, and which screen the Done
 * button opens. The Next and Done buttons use touch listeners that fill shared AtomicReferences
 * with touch positions and times, then call a local scaleAction. When that scale animation ends,
 * scaleAction throttles repeated taps and drops touches that drifted too far. clickStep moves the
 * Next button from its first slide-up step to fading the intro out, and onDestroy cancels the
 * pending runnable and animations started here.
 */
package com.maverick.login.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.ViewScaleAnimator
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.LoginModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginPreferences
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import app.lobby.event.JoinRoomSuccessEvent
import java.util.concurrent.atomic.AtomicReference

@Route(path = "/login/act/socialMediaIntro")
class LoginSocialMediaIntroActivity : BaseActivity() {

    /**
     * Defaults to the SIGNUP_FLOW source. onCreate replaces it only when the
     * "arg_popup_party_tips" extra is present and is a PopupPartyTipsData, so any other extra
     * value leaves this default in place.
     */
    private var popupTipsData: PopupPartyTipsData =
        PopupPartyTipsData(PopupPartyTipsSource.SIGNUP_FLOW.ordinal)

    /**
     * Kept in a field only so onDestroy can cancel it; it stays null outside the signup flow.
     */
    private var fadeAnimator: ValueAnimator? = null
    /**
     * Only the value STEP_INITIAL runs the slide-up step. That step increments it, so every later
     * accepted Next tap takes the fade-out branch instead.
     */
    private var clickStep = STEP_INITIAL

    /**
     * Posted 100 ms after the first accepted Next tap, which has just hidden the Done panel, so
     * the panel comes back from alpha 0 and fades to 1 over 1200 ms. onDestroy removes it if it is
     * still pending.
     */
    private val hideNextRunnable = Runnable {
        val viewDone = findViewById<FrameLayout>(R.id.viewLoginIntroDone)
        viewDone.alpha = 0f
        viewDone.setVisible(true)
        viewDone.animate().alpha(1f).setDuration(1200).start()
    }


    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }


    /**
     * Only ever sets the show-popup-party-tips preference to true, and only when isClickShow is
     * false. It never clears the flag.
     */
    fun updateClickShowState() {
        popupTipsData.apply {
            if (!isClickShow) {
                LoginPreferences.setShowPopupPartyTips(true)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Zero for both animation resources turns off the exit transition. It runs after
        // super.finish, so every finish() call on this activity, including the one from back,
        // closes without animation.
        this.overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_social_media_intro)
        setStatusBarStyle(ContextCompat.getColor(this, R.color.login_bg_color))
        if (intent.extras != null) {
            intent.extras!!.get("arg_popup_party_tips")?.let {
                if (it is PopupPartyTipsData) {
                    popupTipsData = it
                }
            }
        }
        UserManager.refreshUserInfo()
        if (popupTipsData.isSignupFlow) {
            if (!TextUtils.isEmpty(LoginPreferences.getSignupHeadUrl())) {
                LoginPreferences.getSignupHeadUrl()
            }
        }

        // Back is shown only when showMediaIntroCanBack is set; onKeyDown applies the same flag to
        // the hardware back key.
        findViewById<TextView>(R.id.viewBack).setVisible(popupTipsData.showMediaIntroCanBack)

        if (popupTipsData.isSignupFlow) {
            // Animates from 0 to 1 over 300 ms. IntroHeightLightColorListener is added after
            // start(), but it still gets every frame that follows.
            fadeAnimator = ValueAnimator.ofFloat(
                0F, 1F
            ).apply {
                duration = 300L
                start()
            }

            // The listener receives this activity, so it can act on the views for each frame of
            // the 0-to-1 fade.
            fadeAnimator?.addUpdateListener(IntroHeightLightColorListener(this))
            // In the signup flow the Next panel starts transparent and fades in over 1200 ms.
            // Outside it, the panel keeps its layout state and both intro blocks below are hidden.
            findViewById<FrameLayout>(R.id.viewLoginIntroNext).apply {
                setVisible(true)
                alpha = 0f
                animate().alpha(1f).setDuration(1200).start()
            }
        } else {
            findViewById<LinearLayout>(R.id.viewLoginIntro1).setVisible(false)
            findViewById<LinearLayout>(R.id.viewLoginIntro2).setVisible(false)
        }

        findViewById<TextView>(R.id.viewBack).apply {
            setOnClickListener(
                LoginSocialMediaIntroClickListener(false, this, 500L, false, this@LoginSocialMediaIntroActivity)
            )
        }
        findViewById<Button>(R.id.btnLoginIntroNext).apply {
            // These four references are shared with the TouchScaleListener below, which is given
            // them. scaleAction reads downY and upY from them once its animation ends.
            val upY = AtomicReference<Float?>(0f)
            val downY = AtomicReference<Float?>(0f)
            val downTime = AtomicReference<Long?>(0L)
            val upTime = AtomicReference<Long?>(0L)
            val scaleView = this
            val clickView = this
            // Minimum gap between accepted Next taps. For example, if the last accepted tap was
            // recorded at 1000 ms, a tap at 1400 ms gives 400, which is not over 500, so it is
            // ignored.
            val throttleInterval = 500L
            val triggerInterval = 100L
            // Handed to the touch listener as a function reference. All click handling happens in
            // the end action, after scaleAnimate with triggerInterval finishes, not on touch down.
            fun scaleAction() {
                ViewScaleAnimator.scaleAnimate(scaleView, 1f, 1f, triggerInterval)
                    .withEndAction Runnable@{
                        val clickTime = SystemClock.uptimeMillis()
                        if (ClickTimeTracker.elapsedSinceLastClick(clickView, clickTime) > throttleInterval) {
                            // The time is recorded before the distance check, so a rejected
                            // drifting touch still starts a new 500 ms throttle window.
                            clickView.recordClickTime(clickTime)
                            // only count it as a click if the finger stayed within the view's height
                            val upDistance = upY.get() ?: 0f
                            val scaleViewHeight = scaleView.height
                            // Example: with downY 40, upY -30 and a height of 48, absDifference
                            // is the gap between the two, 70, which is not under 48, so it does
                            // not count as a click.
                            if (FloatMath.absDifference(downY.get() ?: 0f, upDistance) < scaleViewHeight) {
                                val tmpActivity = this@LoginSocialMediaIntroActivity
                                // First accepted tap: optionally logs the slogan event, slides
                                // intro1 up by 220 dp over 400 ms to half opacity, and swaps the
                                // button panels.
                                if (tmpActivity.clickStep == STEP_INITIAL) {
                                    if (tmpActivity.popupTipsData.canReportSloganSocialMedia) {
                                        AmplitudeTracker.logEvent(
                                            "login_enter_slogan_1minwithfriends"
                                        )
                                        LogUtil.info(
                                            LoginAmp.TAG,
                                            "loginEnterSlogan1minWithFriendsReport()---   "
                                        )
                                    }
                                    val viewIntro1 =
                                        tmpActivity.findViewById<LinearLayout>(R.id.viewLoginIntro1)
                                    viewIntro1.animate()
                                        .setDuration(400)
                                        .translationY((-220f).dpToPx())
                                        .setInterpolator(
                                            DecelerateInterpolator()
                                        )
                                        .alpha(0.5f)
                                        .start()
                                    val btnNext = tmpActivity.findViewById<FrameLayout>(R.id.viewLoginIntroNext)
                                    // Removing first keeps repeated posts from queuing more than
                                    // one fade-in of the Done panel.
                                    btnNext.removeCallbacks(hideNextRunnable)
                                    btnNext.postDelayed(hideNextRunnable, 100)
                                    // Both panels are hidden at once. Done comes back only when
                                    // hideNextRunnable runs 100 ms later, while Next stays hidden.
                                    tmpActivity.findViewById<FrameLayout>(R.id.viewLoginIntroNext).setVisible(false)
                                    tmpActivity.findViewById<FrameLayout>(R.id.viewLoginIntroDone).setVisible(false)
                                    tmpActivity.clickStep += 1
                                } else {
                                    // Any accepted tap after the first fades both intro blocks to
                                    // transparent over 200 ms. Neither block is hidden, and
                                    // clickStep does not change.
                                    tmpActivity.findViewById<LinearLayout>(R.id.viewLoginIntro1).apply {
                                        animate().alpha(0f).setDuration(200).start()
                                    }
                                    tmpActivity.findViewById<LinearLayout>(R.id.viewLoginIntro2).apply {
                                        animate().alpha(0f).setDuration(200).start()
                                    }
                                }
                            }
                        }
                    }.start()
            }
            setOnTouchListener(
                TouchScaleListener(
                    downTime,
                    downY,
                    scaleView,
                    true,
                    upY,
                    upTime,
                    clickView,
                    ::scaleAction
                )
            )
        }
        // Works like the Next button, but with TouchScaleCopyListener and a 1500 ms throttle, so a
        // second Done tap within 1.5 s of an accepted one is dropped.
        findViewById<Button>(R.id.btnLoginIntroDone).apply {
            val upY = AtomicReference<Float?>(0f)
            val downY = AtomicReference<Float?>(0f)
            val downTime = AtomicReference<Long?>(0L)
            val upTime = AtomicReference<Long?>(0L)
            val scaleView = this
            val clickView = this
            val triggerInterval = 100L
            val throttleInterval = 1500L
            fun scaleAction() {
                ViewScaleAnimator.scaleAnimate(scaleView, 1f, 1f, triggerInterval)
                    .withEndAction Runnable@{
                        val clickTime = SystemClock.uptimeMillis()
                        if (ClickTimeTracker.elapsedSinceLastClick(clickView, clickTime) > throttleInterval) {
                            clickView.recordClickTime(clickTime)
                            val upDistance = upY.get() ?: 0f
                            val scaleViewHeight = scaleView.height
                            if (FloatMath.absDifference(downY.get() ?: 0f, upDistance) < scaleViewHeight) {
                                val tmpActivity = this@LoginSocialMediaIntroActivity
                                // source is compared by ordinal. SIGNUP_FLOW sets the click-push
                                // preference before launching the popup party, and LOGIN_FLOW sets
                                // the contacts preference and opens the contacts request. Any
                                // other value launches the popup party without setting a
                                // preference. Every branch then finishes this activity.
                                val source = tmpActivity.popupTipsData.source
                                if (source == PopupPartyTipsSource.SIGNUP_FLOW.ordinal) {
                                    LoginPreferences.setShowClickPopupPartyPush(true)
                                    LoginModule.getService().launchClickToJoinPopupParty(
                                        tmpActivity,
                                        tmpActivity.popupTipsData
                                    )
                                    tmpActivity.finish()
                                } else if (source == PopupPartyTipsSource.LOGIN_FLOW.ordinal) {
                                    LoginPreferences.setLoginNeedShowGetContacts(true)
                                    LoginModule.getService().launchLoginRequestContacts(tmpActivity)
                                    tmpActivity.finish()
                                } else {
                                    LoginModule.getService().launchClickToJoinPopupParty(
                                        tmpActivity,
                                        tmpActivity.popupTipsData
                                    )
                                    tmpActivity.finish()
                                }
                            }
                        }
                    }.start()
            }
            setOnTouchListener(
                TouchScaleCopyListener(
                    downTime,
                    downY,
                    scaleView,
                    true,
                    upY,
                    upTime,
                    clickView,
                    ::scaleAction
                )
            )
        }

        // Each of the four subscriptions is bound until DESTROY, so its listener, which holds this
        // activity, stops receiving events once the activity is destroyed.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(IntroJoinRoomListener(this))
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(IntroLaunchRoomListener(this))
        RxBus.getInstance().toObservable(JoinRoomSuccessEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(IntroJoinSuccessListener(this))
        RxBus.getInstance().toObservable(JoinRoomFromCallEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(IntroJoinFromCallListener(this))
        // Logged once per onCreate, separately from the slogan event logged on the first Next tap.
        if (popupTipsData.canReportSloganSocialMedia) {
            AmplitudeTracker.logEvent("login_enter_slogan_socialmedia")
            LogUtil.info(LoginAmp.TAG, "loginEnterSloganSocialMediaReport()---   ")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Every view lookup here uses safe calls. The pending runnable is removed so it cannot
        // fade in the Done panel after destroy.
        findViewById<FrameLayout>(R.id.viewLoginIntroNext)?.removeCallbacks(hideNextRunnable)
        findViewById<Button>(R.id.btnLoginIntroNext)?.animate()?.cancel()
        findViewById<Button>(R.id.btnLoginIntroDone)?.animate()?.cancel()

        findViewById<FrameLayout>(R.id.viewLoginIntroNext)?.animate()?.cancel()
        findViewById<FrameLayout>(R.id.viewLoginIntroDone)?.animate()?.cancel()

        findViewById<LinearLayout>(R.id.viewLoginIntro2)?.animate()?.cancel()
        findViewById<LinearLayout>(R.id.viewLoginIntro1)?.animate()?.cancel()
        // Cancelling stops further update frames from reaching the listener that holds this
        // activity.
        fadeAnimator?.cancel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When back is not allowed, this returns false without calling super, so this method
            // neither finishes the activity nor passes the key to the default handling.
            if (!popupTipsData.showMediaIntroCanBack) {
                return false
            }
            // When back is allowed, this finishes without a transition, and the key still goes on
            // to super.onKeyDown.
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {

        /**
         * The only clickStep value that runs the first Next step.
         */
        private const val STEP_INITIAL = 0
    }
}
