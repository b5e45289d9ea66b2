/*
 * Runs a phone-binding screen: the user enters a number, asks for a code by SMS or by phone call,
 * then submits the code to bind the number to the current account. The integer inputState picks
 * which of three input views is shown (2 phone entry, 3 SMS code, 4 call code), and the keyboard
 * helpers, back key and resend countdown all branch on it. Code requests and binding run through
 * loginViewModel in lifecycleScope coroutines, and the state changes only after a send succeeds.
 * comeFrom, read from the intent, decides whether a finished bind just closes the screen or hands
 * off to the social-media login flow.
 */
package com.maverick.login.activity

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.event.BindPhoneNumberEvent
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.setGone
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.LoginModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.ChatMessageState
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.isIntervalPassed
import com.maverick.base.util.login.LoginPreferences
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.base.viewmodel.LoginWidgetViewModel
import com.maverick.common.utils.clipboard.ClipboardMessageHandle
import com.maverick.common.utils.manager.CityManager
import com.maverick.lobby.R
import com.maverick.login.widget.LoginInputPhoneCallCodeView
import com.maverick.login.widget.LoginInputPhoneView
import com.maverick.login.widget.LoginInputSmsCodeView
import toast.ToastUtils
import statusbar.StatusBarHelper
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.activity_login_verify_phone.*
import kotlinx.coroutines.launch

/**
 * Opened through this router path; callers pass the "come_from" int extra that onCreate reads into
 * comeFrom.
 */
@Route(path = "/login/act/verify")
class LoginVerifyPhoneActivity : BaseActivity() {
    companion object {
        /**
         * Value used when the intent carries no "come_from" extra; finish also checks comeFrom
         * against 0 to pick its exit animation.
         */
        const val DEFAULT_FLAG = 0
    }

    lateinit var loginWidgetViewModel: LoginWidgetViewModel
    lateinit var loginViewModel: LoginViewModel

    /**
     * Created in onCreate on the root view; finish removes keyboardListener from it and destroys
     * it.
     */
    var keyboardObserver: ChatMessageState? = null

    /**
     * Kept in step by keyboardListener; showPhoneInputState reads it to move focus back to the
     * phone field when the keyboard is already open.
     */
    var keyboardVisible = false

    /**
     * Time in milliseconds of the last bind request, set just before the coroutine is launched, so
     * a second submit within the one-second window is only logged.
     */
    var lastBindTime = 0L

    /**
     * Counts onResume calls over the activity's life.
     */
    var resumeCount = 0

    var comeFrom: Int = DEFAULT_FLAG

    /**
     * Forwards keyboard show and hide to all three input views, not just the visible one, so each
     * view is already laid out for the current keyboard when it is switched in.
     */
    val keyboardListener = object : ChatMessageState.KeyboardVisibilityListener {
        override fun onKeyboardShown(keyboardHeight: Int) {
            keyboardVisible = true
            viewLoginInputPhone.adjustViewShowKeyboard()
            viewLoginInputCode.adjustViewShowKeyboard()
            viewLoginInputPhoneCallCode.adjustViewShowKeyboard()
        }

        override fun onKeyboardHidden() {
            keyboardVisible = false
            viewLoginInputPhone.adjustViewHideKeyboard()
            viewLoginInputCode.adjustViewHideKeyboard()
            viewLoginInputPhoneCallCode.adjustViewHideKeyboard()
        }
    }

    /**
     * Submits the code from either code view. The number is normalized again from etPhone at
     * submit time, so the bound number is whatever the phone field holds now. If the HTTP body is
     * null or the call failed, nothing happens and the screen stays as it is.
     */
    fun bindPhone(verifyCodeStr: String) {
        if (isIntervalPassed(lastBindTime, 1 * 1000)) {
            LogUtil.info(getTag2(), "bindPhone()---   loginViewModel.bindPhone")
            // 记录本次请求时间，防止短时间多次请求
            lastBindTime = System.currentTimeMillis()

            lifecycleScope.launch {
                // regionCode is read inside the coroutine, so a country change made before it runs
                // is used.
                val normalPhoneNumber =
                    loginWidgetViewModel.normalizePhoneNumber(loginViewModel.regionCode, etPhone)
                //绑定手机号
                val httpResult = loginViewModel.bindPhone(
                    loginViewModel.regionCode, normalPhoneNumber, verifyCodeStr, showInvalidCodeTips = true
                )

                val body = httpResult.body()
                if (body != null && httpResult.isSuccessful) {
                    val responseCode = body.code
                    // SUCCESS path: the number is saved into the current user first, then
                    // loginFlag is copied from the returned user if one came back. The user is
                    // re-read before the second save so the first save is not lost.
                    if (LobbyProto.ResponseCode.SUCCESS == responseCode) {
                        //成功
                        val user = UserManager.getCurrentUser()
                        user.phoneNumber = normalPhoneNumber
                        UserManager.saveUser(user)

                        val user1 = body.user
                        if (user1 != null) {
                            val currentUser = UserManager.getCurrentUser()
                            currentUser.loginFlag = user1.loginFlag
                            LogUtil.info(getTag2(), "bindPhone()----   loginFlag = " + user1.loginFlag)
                            UserManager.saveUser(currentUser)
                        }

                        //通知绑定成功
                        RxBus.getInstance().post(
                            BindPhoneNumberEvent(normalPhoneNumber)
                        )
                        //用户属性上报，打标签
                        UserPropertyAmp.reportPhoneNumberConnection("True")

                        hideKeyboard()
                        // Example: comeFrom 1 and SUCCESS runs inviteWithLastMessage, then
                        // launchSocialMediaLogin, which finishes this activity; any other comeFrom
                        // just finishes.
                        if (comeFrom == 1) {
                            ClipboardMessageHandle.getInstance().inviteWithLastMessage()
                            launchSocialMediaLogin()
                        } else {
                            finish()
                        }

                        LogUtil.info(
                            getTag2(),
                            "bindPhone()---   手机号绑定成功 CommonModule.getService().homeNavigateUp()"
                        )
                    } else if (LobbyProto.ResponseCode.FAILED == responseCode) {
                        hideKeyboard()
                        if (!TextUtils.isEmpty(UserManager.getCurrentUser().phoneNumber)) {
                            if (comeFrom == 1) {
                                launchSocialMediaLogin()
                            } else {
                                finish()
                            }
                        }
                        LogUtil.info(
                            getTag2(),
                            "bindPhone()---   绑定失败，手机号已绑定 CommonModule.getService().homeNavigateUp()"
                        )
                    } else {
                        //其他返回码，清空验证码
                        if (inputState == 4) {
                            etPhoneCallVerifyCode.setText("")
                        } else {
                            etVerifyCode.setText("")
                        }
                    }
                }
            }
        } else {
            LogUtil.info(getTag2(), "loginViewModel.tryLogin 短时间多次")
        }
    }

    /**
     * Asks the server to call the user with a code. With no network it only shows a toast, and
     * with an invalid number it does nothing. On success it switches to the call-code view (state
     * 4), clears the field and restarts the 30-second resend countdown. The wait indicator on the
     * SMS-code view is turned off after the request whatever its result.
     */
    fun getPhoneCallCode(startChangeGetVerifyCodeUiTimer: Boolean) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(
                this@LoginVerifyPhoneActivity,
                getString(R.string.Error_NetworkUnvailable)
            )
            return
        }
        val regionCode = loginViewModel.regionCode
        if (loginWidgetViewModel.isPhoneNumberValid(regionCode, etPhone)) {
            //开始loading
            viewLoginInputCode.showRequestGetPhoneCallWait(true)

            lifecycleScope.launch {
                // Re-reads regionCode and re-normalizes the number inside the coroutine, so the
                // request uses the values current when it runs.
                val regionCode = loginViewModel.regionCode
                val normalPhoneNumber =
                    loginWidgetViewModel.normalizePhoneNumber(regionCode, etPhone)
                //先取验证码
                if (loginViewModel.sendBindPhoneCallVerification(
                        regionCode, normalPhoneNumber
                    )
                ) {
                    //切换login状态
                    inputState = 4
                    viewLoginInputPhone.setVisible(false)
                    viewLoginInputCode.setVisible(false)
                    viewLoginInputPhoneCallCode.setVisible(true)

                    viewLoginInputPhoneCallCode.updateShowUI(loginViewModel, etPhone)
                    viewLoginInputPhoneCallCode.inputRequestFocus()
                    showKeyboard()
                    viewLoginInputPhoneCallCode.fullScroll()

                    etPhoneCallVerifyCode.setText("")
                    // startReGetCountDown only creates a timer when reGetTimer is null, so the old
                    // one is cancelled first to restart from 30 seconds.
                    cancelReGetCountDown()
                    startReGetCountDown()

                    // The screen-switch timer is started only when asked, and always fresh:
                    // cancelChangeUiTimer nulls it, so the null check that follows then passes.
                    if (startChangeGetVerifyCodeUiTimer) {
                        cancelChangeUiTimer()
                        if (changeUiTimer == null) {
                            changeUiTimer = VerifyCodeTimer(this@LoginVerifyPhoneActivity)
                            changeUiTimer!!.start()
                        }
                    }
                }
                //结束loading
                viewLoginInputCode.showRequestGetPhoneCallWait(false)
            }
        }
    }

    /**
     * Same flow as getPhoneCallCode but for SMS, ending in the SMS-code view (state 3). It can be
     * started from the phone view or from the call-code view, so it turns on the wait indicators
     * of both and clears both after the request whatever its result.
     */
    fun getSmsCode(startChangeGetVerifyCodeUiTimer: Boolean) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(
                this@LoginVerifyPhoneActivity,
                getString(R.string.Error_NetworkUnvailable)
            )
            return
        }
        val regionCode = loginViewModel.regionCode
        if (loginWidgetViewModel.isPhoneNumberValid(regionCode, etPhone)) {
            //开始loading
            viewLoginInputPhone.showInputPhoneNextWaiting(true)
            //开始loading 2
            viewLoginInputPhoneCallCode.showRequestSmsCodeWait(true)

            lifecycleScope.launch {
                val regionCode = loginViewModel.regionCode
                val normalPhoneNumber =
                    loginWidgetViewModel.normalizePhoneNumber(regionCode, etPhone)
                //先取验证码
                if (loginViewModel.sendBindPhoneSmsVerification(
                        regionCode, normalPhoneNumber
                    )
                ) {
                    //切换login状态
                    inputState = 3
                    viewLoginInputPhone.setVisible(false)
                    viewLoginInputCode.setVisible(true)
                    viewLoginInputPhoneCallCode.setVisible(false)

                    viewLoginInputCode.updateShowUI(loginViewModel, etPhone)
                    viewLoginInputCode.inputRequestFocus()
                    showKeyboard()
                    viewLoginInputCode.fullScroll()

                    etVerifyCode.setText("")
                    cancelReGetCountDown()
                    startReGetCountDown()

                    if (startChangeGetVerifyCodeUiTimer) {
                        cancelChangeUiTimer()
                        if (changeUiTimer == null) {
                            changeUiTimer = VerifyCodeTimer(this@LoginVerifyPhoneActivity)
                            changeUiTimer!!.start()
                        }
                    }
                    // The code-view entry report is sent only in the comeFrom 1 flow, and only
                    // after the SMS was sent.
                    if (comeFrom == 1) {
                        LoginAmp.loginEnterVerifyphoneVericodeReport()
                    }
                }
                //结束loading
                viewLoginInputPhone.showInputPhoneNextWaiting(false)

                //结束loading 2
                viewLoginInputPhoneCallCode.showRequestSmsCodeWait(false)
            }
        }
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // Uses the window token of the field that belongs to the current state; in state 1 no
        // keyboard is hidden.
        if (inputState == 2) {
            val inputManager =
                etPhone.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(etPhone.windowToken, 0)
        } else if (inputState == 3) {
            val inputManager =
                etVerifyCode.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(etVerifyCode.windowToken, 0)
        } else if (inputState == 4) {
            val inputManager =
                etPhoneCallVerifyCode.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                etPhoneCallVerifyCode.windowToken, 0
            )
        }
    }

    /**
     * Focuses the field of the current state, then asks the input method to show the keyboard for
     * it, from a lifecycleScope coroutine tied to this activity. In state 1 nothing happens.
     */
    fun showKeyboard() {
        lifecycleScope.launch {
            if (inputState == 2) {
                val inputManager =
                    etPhone.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                etPhone?.requestFocus()
                inputManager.showSoftInput(etPhone, 0)
            } else if (inputState == 3) {
                val inputManager =
                    etVerifyCode.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                etVerifyCode?.requestFocus()
                inputManager.showSoftInput(etVerifyCode, 0)
            } else if (inputState == 4) {
                val inputManager =
                    etPhoneCallVerifyCode.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                etPhoneCallVerifyCode?.requestFocus()
                inputManager.showSoftInput(etPhoneCallVerifyCode, 0)
            }
        }
    }

    /**
     * 30-second countdown with one-second ticks that drives the resend button of the active code
     * view: btnReGetCode in state 3, btnReGetPhoneCallCode in state 4. In state 2 the ticks change
     * nothing. It is a no-op while a timer already exists.
     */
    fun startReGetCountDown() {
        if (reGetTimer == null) {
            reGetTimer = object : CountDownTimer(30000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Both buttons are checked for null because the timer can fire when the views
                    // are no longer there.
                    if (btnReGetCode != null && btnReGetPhoneCallCode != null) {
                        when (inputState) {
                            3 -> loginWidgetViewModel.updateLoginResendButton(
                                false, btnReGetCode, millisUntilFinished, false
                            )
                            4 -> loginWidgetViewModel.updateLoginResendButton(
                                true,
                                btnReGetPhoneCallCode,
                                millisUntilFinished,
                                false
                            )
                        }
                    }
                }

                // At the end the button gets the same final update that showPhoneInputState uses,
                // with true as the last argument.
                override fun onFinish() {
                    if (btnReGetCode != null && btnReGetPhoneCallCode != null) {
                        when (inputState) {
                            3 -> loginWidgetViewModel.updateLoginResendButton(
                                false, btnReGetCode, -9999L, true
                            )
                            4 -> loginWidgetViewModel.updateLoginResendButton(
                                true,
                                btnReGetPhoneCallCode,
                                -9999L,
                                true
                            )
                        }
                        // Nulling the timer here lets the next startReGetCountDown build a new
                        // one.
                        cancelReGetCountDown()
                    }
                }
            }
            reGetTimer!!.start()
        }
    }

    /**
     * 1 until a view is chosen, 2 phone entry, 3 SMS code, 4 phone-call code. State 1 happens when
     * comeFrom is not 1, because onCreate then never calls showPhoneInputState.
     */
    var inputState = 1

    /**
     * 切换验证页面的计时器
     */
    var changeUiTimer: CountDownTimer? = null

    /**
     * Cancels and clears the timer so a later start creates a new instance; safe to call when none
     * exists.
     */
    fun cancelChangeUiTimer() {
        changeUiTimer?.let {
            changeUiTimer!!.cancel();
            changeUiTimer = null;
        }
    }

    /**
     * 30秒重取验证码
     */
    var reGetTimer: CountDownTimer? = null

    /**
     * Same cancel-and-null pattern for the resend timer, which onFinish and onDestroy also rely
     * on.
     */
    fun cancelReGetCountDown() {
        reGetTimer?.let {
            reGetTimer!!.cancel();
            reGetTimer = null;
        }
    }

    /**
     * Returns to the phone-entry view. Both resend buttons and both switch buttons are reset, and
     * both timers are stopped, so a later code request starts from a clean state.
     */
    fun showPhoneInputState(showKeyboard: Boolean) {
        inputState = 2

        viewLoginInputPhone.setVisible(true)
        viewLoginInputCode.setVisible(false)
        viewLoginInputPhoneCallCode.setVisible(false)

        //键盘已弹出时，切换到手机号输入框
        if (keyboardVisible) {
            // If the keyboard is already up and showKeyboard is true, the keyboard request runs
            // twice; both calls target etPhone.
            showKeyboard()
        }

        //初始化默认状态
        loginWidgetViewModel.updateLoginResendButton(false, btnReGetCode, -9999L, true)
        loginWidgetViewModel.updateLoginResendButton(true, btnReGetPhoneCallCode, -9999L, true)
        loginWidgetViewModel.updateTextVerificationButton(
            viewShowTextWithCode, tvTextWithCode, -9999L, true
        )
        loginWidgetViewModel.updateCallVerificationButton(
            viewShowCallWithCode, tvCallWithCode, -9999L, true
        )
        cancelReGetCountDown()
        cancelChangeUiTimer()
        if (showKeyboard) {
            showKeyboard()
        }

        // The phone-entry report is sent each time this view is shown in the comeFrom 1 flow,
        // including when the back key returns from a code view.
        if (comeFrom == 1) {
            LoginAmp.loginEnterVerifyPhoneReport()
        }
    }

    //启动social media登录
    fun launchSocialMediaLogin() {
        // The preferences are written before the launch, so the next screen sees verification as
        // done and the popup flag as set.
        LoginPreferences.setNeedLoginVerify(false)
        LoginPreferences.setShowClickPopupPartyPush(true)
        LoginModule.getService()
            .launchLoginSocialMediaInto(
                this, PopupPartyTipsData(
                    PopupPartyTipsSource.SIGNUP_FLOW.ordinal
                )
            )
        // Goes through the overridden finish, so the keyboard is hidden and the observer is torn
        // down here too.
        finish()
    }

    /**
     * Every exit path ends here. The keyboard is hidden before super.finish while the window token
     * is still valid. The transition is overridden after super.finish: comeFrom 0 slides out to
     * the right and other values have no animation. The shared currentCity is then cleared and the
     * keyboard observer released.
     */
    override fun finish() {
        hideKeyboard()
        super.finish()
        if (comeFrom == 0) {
            overridePendingTransition(0, R.anim.activity_screen_to_right_anim);
        } else {
            overridePendingTransition(0, 0);
        }

        CityManager.currentCity.value = null
        keyboardObserver?.let {
            keyboardObserver?.observer?.removeListener(keyboardListener)
        }
        keyboardObserver?.destroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate because swipeBackEnabled depends on it and is set before the
        // base class runs.
        comeFrom = intent.getIntExtra("come_from", DEFAULT_FLAG)
        LogUtil.info(getTag2(), "comeFrom = $comeFrom")

        swipeBackEnabled = comeFrom == 0

        super.onCreate(savedInstanceState)

        val statusBarHelper = StatusBarHelper()
        statusBarHelper.setStatusBarColor(
            this,
            resources.getColor(R.color.login_bg_color),
            1
        )
        statusBarHelper.setLightStatusBar(this, false)

        setContentView(R.layout.activity_login_verify_phone)

        loginWidgetViewModel = ViewModelProvider(this).get(LoginWidgetViewModel::class.java)
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        // The observer is attached before loadCityInfos at the end of onCreate, so it is in place
        // when the city data loads.
        CityManager.currentCity.observe(this, VerifyPhoneCountryCodeObserver(this))

        // For comeFrom 1 the back arrow is shown and skip is hidden when the user must verify. The
        // phone view is shown at once, with a keyboard request.
        if (comeFrom == 1) {
            viewInputPhoneBack.setGone(false)
            if (UserManager.getCurrentUser().needVerifyPhoneNum) {//必须
                viewSkip.setVisible(false)
            } else {//可选
                viewSkip.setVisible(true)
            }
            showPhoneInputState(true)
        } else {
            viewInputPhoneBack.setGone(true)
            viewSkip.setVisible(false)
        }

        // Starting label for the country code before any city is chosen.
        tvCountryCode.text = "+1(US)"
        viewLoginInputPhone.initView(loginViewModel, loginWidgetViewModel)
        // Each input view gets a completion callback holding this activity, set here after its
        // initView.
        viewLoginInputPhone.phoneInputDone = LoginVerifyPhoneActivityInitViewClosure(this)

        viewLoginInputCode.initView()
        viewLoginInputCode.smsVerifyCodeInputDone = LoginVerifyPhoneActivityInitViewClosure2(this)

        viewLoginInputPhoneCallCode.initView()
        viewLoginInputPhoneCallCode.phoneCallVerifyCodeInputDone = LoginVerifyPhoneActivityInitViewClosure3(this)

        //按下缩放，并防止重复点击
        val btnNext: View = btnInputPhoneNext
        // Shared holders, so the press-scale touch listener and the wrapped click handler see the
        // same original scale and the same touch and click times; 2000 ms is passed as the click
        // interval.
        val originScaleX = AtomicReference<Float?>(0f)
        val originScaleY = AtomicReference<Float?>(0f)
        val touchDownTime = AtomicReference<Long?>(0L)
        val lastClickTime = AtomicReference<Long?>(0L)
        val singleScaleClick = LoginVerifyPhoneActivityInitClickInlinedSingleScaleClickDefaultClosure(
            btnNext, btnNext, 2000L, originScaleY, originScaleX, this
        )
        btnNext.setOnTouchListener(
            ActivityPressScaleListener(
                touchDownTime, originScaleX, btnNext, true, originScaleY, lastClickTime, btnNext, singleScaleClick
            )
        )
        viewInputPhoneBack.setOnClickListener(LoginVerifyPhoneCloseListener(this))
        // Most click targets get the 500 ms interval argument of their listener classes.
        viewClickSkip.setOnClickListener(DebounceVerifyClickListener(false, viewClickSkip, 500L, false, this))

        viewClickCountryCode.setOnClickListener(LoginChoseCityClickListener(this))
        viewInputCodeBack.setOnClickListener(LoginVerifyPhoneToggleListener(this))

        btnReGetCode.setOnClickListener(ResendCodeClickListener(this))

        viewShowCallWithCode.setOnClickListener(
            DebounceShowClickListener(false, viewShowCallWithCode, 500L, false, this)
        )

        viewInputPhoneCallCodeBack.setOnClickListener(
            DebounceHideClickListener(false, viewInputPhoneCallCodeBack, 500L, false, this)
        )

        btnReGetPhoneCallCode.setOnClickListener(RetryPhoneCallClickListener(this))

        viewShowTextWithCode.setOnClickListener(
            LoginVerifyPhoneClickListener(false, viewShowTextWithCode, 500L, false, this)
        )

        // Created after the layout is set so the root view exists; the listener is removed in
        // finish.
        keyboardObserver = ChatMessageState(root)
        keyboardObserver!!.observer.addListener(keyboardListener)
        //请求国家配置列表
        CityManager.loadCityInfos()
    }

    /**
     * Timers are cancelled before the views are destroyed so no tick updates a released button.
     */
    override fun onDestroy() {
        cancelReGetCountDown()
        cancelChangeUiTimer()
        viewLoginInputPhone.onDestroy()
        viewLoginInputCode.onDestroy()
        viewLoginInputPhoneCallCode.onDestroy()
        super.onDestroy()
    }

    /**
     * The back key is always consumed. From a code view (3 or 4) it returns to phone entry without
     * a keyboard request. In other states it finishes only when comeFrom is not 1, so in that flow
     * the key does nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            when (inputState) {
                3 -> {
                    showPhoneInputState(false)
                }
                4 -> {
                    showPhoneInputState(false)
                }
                else -> {
                    if (comeFrom != 1) {
                        finish()
                    }
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The counter goes up on every resume, including the first one after onCreate.
     */
    override fun onResume() {
        super.onResume()
        resumeCount += 1
    }
}
