/*
 * Runs a three-stage screen that binds a phone number to the current account. The user types a
 * number (stage 2), receives a code by SMS (stage 3) or by phone call (stage 4), and the typed
 * code is sent to the server. The integer inputStage picks the visible panel, the edit field whose
 * keyboard is hidden, the resend button the countdown updates and what back navigation does.
 * Listener objects built in onFirstViewCreated2 are each given this fragment. A 30-second
 * countdown drives the resend buttons, and onDestroy cancels it along with the separate code
 * timer.
 */
package com.maverick.login.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.event.BindPhoneNumberEvent
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.visibleOrGone
import com.maverick.base.kotlin_ext.visibleOrInvisible
import com.maverick.base.modules.CommonModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.base.viewmodel.LoginWidgetViewModel
import com.maverick.base.widget.MyPhoneNumberFormattingTextWatcher
import com.maverick.common.utils.manager.CityManager
import com.maverick.lobby.R
import toast.ToastUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.fragment_bind_phone.*
import kotlinx.coroutines.launch
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler

/**
 * Implements ListActionHandler by forwarding both keyboard callbacks unchanged to a
 * ChildViewDelegate.
 */
class BindPhoneFragment : BaseSwipeBackFragment(), ListActionHandler {

    private val helper = ChildViewDelegate()

    companion object {
        const val PLACEHOLDER_INDEX = 0
        fun getInstance() = BindPhoneFragment()

        val TAG: String = BindPhoneFragment::class.java.name
    }

    override fun getLayoutId(): Int  = R.layout.fragment_bind_phone

    /**
     * onFirstViewCreated2 calls this three times, once per panel, pairing that panel's bottom
     * container (as footer) with its edit field (as topBar), and leaves typeMask at its default.
     */
    override fun onKeyboardHeightChanged(list: RecyclerView?, footer: View?, topBar: View?, typeMask: Int) {
        helper.onKeyboardHeightChanged(list, footer, topBar, typeMask)
    }

    override fun onKeyboardInsetsChanged(activity: BaseActivity, rootView: View, list: RecyclerView?, footer: View?, topBar: View?, typeMask: Int) {
        helper.onKeyboardInsetsChanged(activity, rootView, list, footer, topBar, typeMask)
    }

    //2: phone input, 3: sms code input, 4: phone call code input
    internal var inputStage = 2

    /**
     * Starts at 0. bindPhone3 sends a request only when
     * StringUtils.isIntervalExceeded(lastBindTime, 1000) is true and then sets this to the current
     * time in milliseconds; otherwise it only logs.
     */
    private var lastBindTime = 0L
    private lateinit var loginViewModel: LoginViewModel

    //country code and phone code
    internal var countryCode = "US"
    /**
     * Starts as "+1" to match the "US" default and the "US (+1)" label. It is replaced together
     * with countryCode when a default city is detected. countryCode is used for validation and
     * normalization, while phoneCode is used only by the length filter.
     */
    internal var phoneCode = "+1"
    internal var widgetViewModel: LoginWidgetViewModel? = null

    /**
     * The formatter starts as "US" and is switched with updateFormatter when a detected default
     * city changes countryCode.
     */
    internal val phoneTextWatcher = PhoneFormatWatcher()

    //resend code countdown timer
    private var countDownTimer: CountDownTimer? = null

    private var resumeCount = 0

    //verify code timer, restarted when a code is requested
    private var codeTimer: CountDownTimer? = null

    /**
     * From either code stage, back returns to the phone panel inside this fragment; only stage 2
     * (or any other value) leaves through the base class.
     */
    override fun navigateUp() {
        when (inputStage) {
            3 -> { //sms verify code stage
                resetToPhoneInput(false)
            }
            4 -> { //phone call verify code stage
                resetToPhoneInput(false)
            }
            else -> {
                super.navigateUp()
            }
        }
    }

    /**
     * Sets up the stage-2 phone panel. The US defaults are overridden only if detectDefaultCity
     * yields a city with a non-empty location. The Next button starts disabled until
     * PhoneFormatWatcher sees a valid number.
     */
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        widgetViewModel = ViewModelProvider(this).get(LoginWidgetViewModel::class.java)
        val cityManager = CityManager
        // The fragment is the lifecycle owner, so the observer stops with it; onDestroy also
        // resets currentCity to null.
        CityManager.currentCity.observe(this, BindPhoneCityObserver(this))
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        tvCountryCode.text = "US (+1)"
        onKeyboardHeightChanged(list = null, footer = viewInputPhoneNextContainer, topBar = etPhone)
        onKeyboardHeightChanged(list = null, footer = viewRegetCodeContainer, topBar = etVerifyCode)
        onKeyboardHeightChanged(list = null, footer = viewRegetPhoneCallCodeConntainer, topBar = etPhoneCallVerifyCode)

        etPhone.addTextChangedListener(phoneTextWatcher)
        etPhone.setOnEditorActionListener(
            BindPhoneEditorActionListener(this)
        )
        etVerifyCode.addTextChangedListener(
            BindPhoneVerifyCodeWatcher(this)
        )

        etPhoneCallVerifyCode.addTextChangedListener(
            BindPhoneCallVerifyCodeWatcher(this)
        )

        btnInputPhoneNext.setOnClickListener(
            BindPhoneThrottledButtonClickListener(false, btnInputPhoneNext, 1200, false, this)
        )

        viewInputPhoneBack.setOnClickListener(
            BindPhoneConfirmClickListener(this)
        )

        viewShowPhoneContent.setOnClickListener(
            BindPhoneNextStepClickListener(this)
        )

        tvCountryCode.setOnClickListener(
            BindPhoneChooseCityClickListener(this)
        )

        viewInputCodeBack.setOnClickListener(
            BindPhoneHideLoadingClickListener(this)
        )

        btnReGetCode.setOnClickListener(
            BindPhoneResendCodeClickListener(this)
        )

        viewShowCallWithCode.setOnClickListener(
            BindPhoneThrottledLinearClickListener(false, viewShowCallWithCode, 500, false, this)
        )
        viewInputPhoneCallCodeBack.setOnClickListener(
            BindPhoneThrottledFrameClickListener(false, viewInputPhoneCallCodeBack, 800, false, this)
        )
        viewShowTextWithCode.setOnClickListener(
            BindPhoneThrottledLinearCallClickListener(false, viewShowTextWithCode, 800, false, this)
        )
        btnReGetPhoneCallCode.setOnClickListener(
            BindPhoneResendCallCodeClickListener(this)
        )
        cityManager.loadCityInfos()
        // Both the view model and the detected city may be null, and either one leaves the US
        // defaults in place.
        widgetViewModel?.detectDefaultCity()?.let { city ->
            city?.let {
                // A null or empty location keeps "US" and "+1", so the label, formatter and codes
                // never go out of sync.
                if (city.location != null && city.location != "") {
                    countryCode = city.location
                    phoneCode = city.phone
                    tvCountryCode.text = city.location + " (" + city.phone + ")"
                    phoneTextWatcher.updateFormatter(countryCode)
                }
            }
        }
        // The phone field is made focusable and focused so typing can start at once; the keyboard
        // itself is requested later through postDelayedUpdate.
        etPhone.isFocusable = true
        etPhone.isFocusableInTouchMode = true
        etPhone.requestFocus()

        widgetViewModel?.updateLoginButtonState(btnInputPhoneNext, false)
        // Fires once after 300 ms on the Timer's own thread, posts the keyboard runnable through
        // postDelayedUpdate, then cancels the Timer so its thread ends.
        val wan = Timer()
        wan.schedule(object : TimerTask() {
            override fun run() {
                postDelayedUpdate()
                wan.cancel()
            }
        }, 300)
    }

    /**
     * After the base formatting, re-applies the length filter for phoneCode, clears the hint while
     * text is present and restores the placeholder when empty, then enables Next only if the text
     * is a valid number for countryCode. For example, a complete valid US number enables Next, and
     * deleting one digit disables it again.
     */
    inner class PhoneFormatWatcher() : MyPhoneNumberFormattingTextWatcher("US") {
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            super.onTextChanged(text, start, before, count)
            widgetViewModel?.applyPhoneLengthFilter(etPhone, phoneCode)
            etPhone.hint = if (!TextUtils.isEmpty(etPhone.text.toString())) "" else getString(R.string.common_type_here_placeholder)
            if (StringUtils.isValidPhoneNumber(countryCode, etPhone.text.toString())) {
                widgetViewModel?.updateLoginButtonState(btnInputPhoneNext, true)
            } else {
                widgetViewModel?.updateLoginButtonState(btnInputPhoneNext, false)
            }
        }
    }

    /**
     * Sends the normalized number and the typed code to loginViewModel.bindPhone with false as the
     * last argument. SUCCESS saves the number locally, copies loginFlag from the returned user if
     * present, posts BindPhoneNumberEvent, shows a toast and leaves. FAILED only hides the
     * keyboard and leaves. Any other code clears the current stage's code field and shows its
     * invalid-code tip. A null body or a non-successful HTTP response changes nothing.
     */
    fun bindPhone3(verifyCodeStr: String) {
        if (StringUtils.isIntervalExceeded(lastBindTime, 1000)) {
            LogUtil.info(getTagName(), "bindPhone()---   loginViewModel.bindPhone")
            lastBindTime = System.currentTimeMillis()

            lifecycleScope.launch {
                // If widgetViewModel is null, orEmpty turns the result into an empty string rather
                // than null.
                var phone = widgetViewModel?.normalizePhoneNumber(countryCode, etPhone).orEmpty()
                val response = loginViewModel.bindPhone(countryCode, phone, verifyCodeStr, false)
                if (response.body() != null && response.isSuccessful) {
                    val res = response.body()
                    val code = res?.code
                    if (code == LobbyProto.ResponseCode.SUCCESS) { //绑定成功
                        val localUser = UserManager.getUser()
                        localUser.phoneNumber = phone
                        UserManager.saveUser(localUser)

                        // The user is read again and saved a second time, so the loginFlag update
                        // is written on top of the phone number saved just before.
                        val resUser: LobbyProto.UserPB? = res?.user
                        resUser?.let {
                            val localUser = UserManager.getUser()
                            localUser.loginFlag = it.loginFlag
                            val loginFlag = it.loginFlag
                            LogUtil.info(getTagName(), "bindPhone()----   loginFlag = $loginFlag")
                            UserManager.saveUser(localUser)
                        }
                        UserPropertyAmp.reportPhoneNumberConnection("True")
                        RxBus.getInstance().subject.onNext(BindPhoneNumberEvent(phone))
                        ToastUtils.showSuccessToast(AppContext.getContext(), AppContext.getContext().getString(R.string.popup_phone_number_changed))
                        hideSoftKeyboard()
                        CommonModule.getService().homeNavigateUp()
                        LogUtil.info(getTagName(), "bindPhone()---   手机号绑定成功 CommonModule.getService().homeNavigateUp()")
                    } else if (code == LobbyProto.ResponseCode.FAILED) { //绑定失败,手机号已经绑定
                        hideSoftKeyboard()
                        CommonModule.getService().homeNavigateUp()
                        LogUtil.info(getTagName(), "bindPhone()---   绑定失败，手机号已绑定 CommonModule.getService().homeNavigateUp()")
                    } else { //验证码错误
                        // Only stages 3 and 4 show a tip. In any other stage the SMS field is
                        // cleared and no tip appears.
                        if (inputStage == 4) etPhoneCallVerifyCode.setText("") else etVerifyCode.setText("")
                        when (inputStage) {
                            3 -> { //sms
                                viewSmsCodeInvalidCodeTips.visibleOrGone(true)
                            }
                            4 -> { //phone call
                                viewPhoneCallInvalidCodeTips.visibleOrGone(true)
                            }
                        }
                    }
                }
            }
        } else {
            LogUtil.info(getTagName(), "loginViewModel.tryLogin 短时间多次")
        }
    }

    /**
     * Without a network it shows a toast and returns; an invalid number does nothing. Otherwise
     * the call-with-code link shows its wait indicator, and on success the screen switches to
     * stage 4: the phone and SMS panels are hidden, the tip and field are reset and the 30-second
     * countdown restarts. The wait state is cleared whether or not the request succeeded.
     */
    fun getPhoneCallCode(startChangeGetVerifyCodeUiTimer: Boolean) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(context, getString(R.string.toast_insta_disconnect_fail))
            return
        }
        if (StringUtils.isValidPhoneNumber(countryCode, etPhone.text.toString())) {
            setCallWithCodeState(true)

            lifecycleScope.launch {
                val account: String = widgetViewModel?.normalizePhoneNumber(countryCode, etPhone).orEmpty()
                val isSuccess = loginViewModel.sendBindPhoneCallVerification(countryCode, account)
                if (isSuccess) {
                    inputStage = 4
                    viewLoginInputPhone.visibleOrGone(false)
                    viewLoginInputCode.visibleOrGone(false)
                    viewLoginInputPhoneCallCode.visibleOrGone(true)
                    viewPhoneCallInvalidCodeTips.visibleOrInvisible(false)
                    etPhoneCallVerifyCode.isFocusable = true
                    etPhoneCallVerifyCode.isFocusableInTouchMode = true
                    etPhoneCallVerifyCode.requestFocus()
                    postDelayedUpdate()
                    etPhoneCallVerifyCode.setText("")
                    cancelCountdownTimer()
                    startCountdown()
                    if (startChangeGetVerifyCodeUiTimer) {
                        cancelCodeTimer()
                        // cancelCodeTimer has just set codeTimer to null, so a new
                        // BindPhoneCodeCountDownTimer is always created and started here.
                        if (codeTimer == null) {
                            codeTimer = BindPhoneCodeCountDownTimer(this@BindPhoneFragment)
                            codeTimer?.start()
                        }
                    }
                }
                setCallWithCodeState(false)
            }
        }
    }

    /**
     * Same flow as getPhoneCallCode but for SMS and stage 3. It also swaps the Next button for its
     * spinner while the request runs. On success only the phone panel is hidden and the SMS panel
     * shown.
     */
    fun getSmsCode(startChangeGetVerifyCodeUiTimer: Boolean) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(context, getString(R.string.toast_insta_disconnect_fail))
            return
        }
        if (StringUtils.isValidPhoneNumber(countryCode, etPhone.text.toString())) {
            setNextButtonLoading(true)
            setTextWithCodeState(true)
            lifecycleScope.launch {
                val account: String = widgetViewModel?.normalizePhoneNumber(countryCode, etPhone).orEmpty()
                val isSuccess = loginViewModel.sendBindPhoneSmsVerification(countryCode, account)
                if (isSuccess) {
                    inputStage = 3
                    viewLoginInputPhone.visibleOrGone(false)
                    viewLoginInputCode.visibleOrGone(true)
                    viewSmsCodeInvalidCodeTips.visibleOrInvisible(false)
                    etVerifyCode.isFocusable = true
                    etVerifyCode.isFocusableInTouchMode = true
                    etVerifyCode.requestFocus()
                    postDelayedUpdate()
                    etVerifyCode.setText("")
                    cancelCountdownTimer()
                    startCountdown()
                    if (startChangeGetVerifyCodeUiTimer) {
                        cancelCodeTimer()
                        if (codeTimer == null) {
                            codeTimer = BindPhoneCodeCountDownTimer(this@BindPhoneFragment)
                            codeTimer?.start()
                        }
                    }
                }
                setNextButtonLoading(false)
                setTextWithCodeState(false)
            }
        }
    }

    /**
     * Uses the window token of the edit field that belongs to the current stage; for any other
     * value it does nothing.
     */
    fun hideSoftKeyboard() {

        when (inputStage) {
            2 -> { //phone input stage
                val x = etPhone.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                x.hideSoftInputFromWindow(etPhone.windowToken, 0)
            }
            3 -> { //sms verify code stage
                val x = etVerifyCode.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                x.hideSoftInputFromWindow(etVerifyCode.windowToken, 0)
            }
            4 -> { //phone call verify code stage
                val x = etPhoneCallVerifyCode.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                x.hideSoftInputFromWindow(etPhoneCallVerifyCode.windowToken, 0)
            }
            else -> {
            }
        }
    }

    /**
     * Posts at once, not after a delay, through MainThreadHandler, so it can be called from the
     * Timer thread in onFirstViewCreated2.
     */
    fun postDelayedUpdate() {
        MainThreadHandler.getInstance().post(
            BindPhoneShowKeyboardRunnable(this@BindPhoneFragment)
        )
    }

    /**
     * Loading hides the link with visibleOrInvisible and shows the wait view with visibleOrGone;
     * false reverses both.
     */
    fun setCallWithCodeState(isLoading: Boolean) {
        viewShowCallWithCode.visibleOrInvisible(!isLoading)
        callWithCodeWait.visibleOrGone(isLoading)
    }

    fun setTextWithCodeState(isLoading: Boolean) {
        viewShowTextWithCode.visibleOrInvisible(!isLoading)
        textWithCodeWait.visibleOrGone(isLoading)
    }

    /**
     * Swaps the Next button and its wait view the same way setCallWithCodeState does.
     */
    fun setNextButtonLoading(isLoading: Boolean) {
        btnInputPhoneNext.visibleOrInvisible(!isLoading)
        btnInputPhoneNextWait.visibleOrGone(isLoading)
    }

    //倒计时间隔
    private val MSG_LOOP_SPACE = 1000L

    // 倒计时的长度
    private val TOTAL_TIMER_DURATION = 30000L

    /**
     * Does nothing if a countdown already exists, so both code requests cancel first. It runs for
     * 30000 ms and ticks every 1000 ms, about 30 ticks. Each tick passes the remaining
     * milliseconds to updateResendCodeButton for the resend button of the current stage. onFinish
     * passes the same -9999 and true pair that resetToPhoneInput uses, then clears the timer so
     * the next request can build a new one.
     */
    internal fun startCountdown() {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(TOTAL_TIMER_DURATION, MSG_LOOP_SPACE) {
                override
                fun onFinish() {
                    // view is null once the fragment's view is gone. This check returns early
                    // before any synthetic view access.
                    if (view?.findViewById<View>(R.id.btnReGetCode) == null) {
                        return
                    }
                    when (inputStage) {
                        3 -> {
                            widgetViewModel?.updateResendCodeButton(btnReGetCode, -9999, true)
                        }
                        4 -> {
                            widgetViewModel?.updateResendCodeButton(btnReGetPhoneCallCode, -9999, true)
                        }
                    }
                    cancelCountdownTimer()
                }

                override
                fun onTick(millisUntilFinished: Long) {
                    // The same guard on each tick, since the timer keeps running on its own
                    // schedule.
                    if (view?.findViewById<View>(R.id.btnReGetCode) == null) {
                        return
                    }
                    when (inputStage) {
                        3 -> {
                            widgetViewModel?.updateResendCodeButton(btnReGetCode, millisUntilFinished, false)
                        }
                        4 -> {
                            widgetViewModel?.updateResendCodeButton(btnReGetPhoneCallCode, millisUntilFinished, false)
                        }
                    }
                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * Setting the field to null is what lets the code requests create and start a fresh timer.
     */
    internal fun cancelCodeTimer() {
        if (codeTimer != null) {
            codeTimer?.cancel()
            codeTimer = null
        }
    }

    /**
     * Nulling the field lets startCountdown build a new timer. Without it, startCountdown would do
     * nothing after the first run.
     */
    private fun cancelCountdownTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Returns to stage 2 from either code stage. Both viewLoginInputCode and
     * viewLoginInputPhoneCallCode are hidden here. Button validity uses loginViewModel.regionCode rather than
     * countryCode.
     */
    internal fun resetToPhoneInput(requestFocus: Boolean = false) {
        // Sets stage 2 first so later back presses leave the fragment. The SMS resend button is
        // reset and the countdown stopped so a pending tick cannot update it again. requestFocus
        // only decides whether the keyboard runnable is posted.
        inputStage = 2
        val phone = loginViewModel.regionCode
        if (StringUtils.isValidPhoneNumber(phone, etPhone.text.toString())) {
            widgetViewModel?.updateLoginButtonState(btnInputPhoneNext, true)
        } else {
            widgetViewModel?.updateLoginButtonState(btnInputPhoneNext, false)
        }
        viewLoginInputPhone.visibleOrGone(true)
        viewLoginInputCode.visibleOrGone(false)
        viewLoginInputPhoneCallCode.visibleOrGone(false)
        widgetViewModel?.updateResendCodeButton(btnReGetCode, -9999, true)
        cancelCountdownTimer()
        if (requestFocus) {
            postDelayedUpdate()
        }
    }

    /**
     * Clears the shared currentCity value and stops both timers before the base class tears the
     * fragment down.
     */
    override fun onDestroy() {
        CityManager.currentCity.setValue(null)
        cancelCountdownTimer()
        cancelCodeTimer()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        resumeCount++
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
