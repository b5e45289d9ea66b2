/*
 * Runs a multi-step sign-in screen for phone numbers and third-party accounts. onCreate builds the
 * step views and wires their input-done hooks and buttons, and the show*Step methods switch which
 * view is visible while recording the position in currentStep. Phone codes are requested through
 * loginViewModel.verifyWithRecaptcha2 once the number has been validated and normalized, and a
 * single 30-second CountDownTimer drives the resend buttons according to currentStep. Facebook,
 * Google and Snapchat results arrive on the two listener objects, and handleTryThirdLoginRespCode
 * routes the server reply to login, registration or failure callbacks. After a login or
 * registration succeeds, the code writes preferences and analytics, launches the next screen and
 * finishes; finish() then releases the timer, the SDK hooks and the keyboard watcher.
 */
package com.maverick.login.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.event.UpdateABTestEvent
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.clickWithTrigger
import com.maverick.base.kotlin_ext.hideKeyboard
import com.maverick.base.kotlin_ext.isViewVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.showKeyboard
import com.maverick.base.kotlin_ext.singleScaleClick
import com.maverick.base.manager.pnotification.PushNotificationManager
import com.maverick.base.manager.sharehead.SetShareHeadManager
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.ChatMessageState
import com.maverick.base.util.ClipboardChangeDetector
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.TimeUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.FlagUtils
import com.maverick.base.util.login.LoginPreferences
import com.maverick.base.util.login.LoginResultListener
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.base.util.login.ThirdPartyLoginListener
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.base.viewmodel.LoginWidgetViewModel
import com.maverick.common.invite.delegate.InvitedByDelegate
import com.maverick.common.profile.viewmodel.SetBirthdayViewModel
import com.maverick.common.utils.clipboard.ClipboardMessageHandle
import com.maverick.common.utils.manager.CityManager
import com.maverick.lobby.R
import com.maverick.login.widget.LoginFirstTipsView
import com.maverick.login.widget.LoginInputNickBirthView
import com.maverick.login.widget.LoginInputPhoneCallCodeView
import com.maverick.login.widget.LoginInputSmsCodeView
import com.maverick.login.widget.LoginStepGoView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import retrofit2.Response
import app.event.ProfilePicSelectedEvent

/**
 * Handles the whole sign-in flow in one activity. The step views share this activity's view models
 * and are toggled by visibility rather than replaced.
 */
@Route(path = "/login/act/login")
class LoginActivity : BaseActivity() {
    /**
     * SDK buttons returned by ShareThirdModule in onCreate. The visible Facebook and Google cards
     * forward their clicks to these with performClick, and a null value makes those taps do
     * nothing.
     */
    var btnFaceBookLogin: View? = null
    var btnGoogleLogin: View? = null

    /**
     * Set to true only when a Snapchat retry starts in thirdLoginListener.onErrorCode. finish()
     * reads it to decide whether to remove the Snapchat listener.
     */
    var snapChatLoginPending = false //是否正在Snapchat登录中
    /**
     * Starts at 0 and must be below 3 for a retry, so retries happen at counts 0, 1 and 2. Nothing
     * in this class resets it.
     */
    var snapChatRetryCount = 0 //Snapchat重试登录计数
    /**
     * These three fields are filled together by showThirdLoginNickStep before the nickname step
     * opens for a third-party signup.
     */
    var thirdLoginId = "" //第三方开放平台用户Id
    var thirdLoginToken = "" //第三方开放平台参数
    var thirdLoginType = 0 //第三方登录类型 1.fb，2.snapchat ，4.google
    /**
     * Non-null only while a resend countdown exists. cancelCountdown nulls it, which lets
     * startReGetCountdown build a fresh timer.
     */
    var reGetCodeTimer: CountDownTimer? = null
    var reGetPhoneCallCodeTimer: CountDownTimer? = null
    /**
     * Assigned in onCreate before the city observer and the step views, which read them. Reading
     * them before that throws UninitializedPropertyAccessException.
     */
    lateinit var loginViewModel: LoginViewModel
    lateinit var loginWidgetViewModel: LoginWidgetViewModel
    lateinit var setBirthViewModel: SetBirthdayViewModel
    /**
     * Watches the root layout for the soft keyboard. keyboardShown mirrors its last callback, and
     * showCodeStep reads it.
     */
    var keyboardWatcher: ChatMessageState? = null
    var keyboardShown = false
    /**
     * Time of the last accepted tryLogin call. It is refreshed only when the interval check
     * passes.
     */
    var lastLoginClickTime = 0L
    var lastReportTime = 0L
    var resumeCount = 0
    /**
     * Fills the inviter banners in onCreate and refreshes them from the clipboard scene in
     * onResume.
     */
    val inviteDelegate = InvitedByDelegate()

    //当前进度
    var currentStep = STEP_1
    /**
     * Set by showNickStep. The third-party path passes an empty string here.
     */
    var phoneNumber = ""
    /**
     * Picture path from the last ProfilePicSelectedEvent. It is handed to SetShareHeadManager
     * after registration and cleared in finish().
     */
    var shareHeadUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarStyle(resources.getColor(R.color.login_bg_color))
        setContentView(R.layout.activity_login)
        // Both RxBus subscriptions are bound until DESTROY and observed on the main thread, so the
        // view lookups inside them run on the UI thread.
        RxBus.getInstance().toObservable(ProfilePicSelectedEvent::class.java)
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                event.imagePath.let { url ->
                    shareHeadUrl = url
                    // The path is stored before it is shown, so a later registration uses the most
                    // recent pick.
                    findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth).showHeadWithUrl(url)
                }
            }
        //更新全球服务器ab测试开关
        RxBus.getInstance().toObservable(UpdateABTestEvent::class.java)
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // An AB test update can change the Snapchat button at any time, not only when the
                // activity resumes.
                updateSnapChatLoginVisibility()
            }
        // The view models are fetched before the city observer and the initView calls below,
        // because both use them.
        loginWidgetViewModel = ViewModelProvider(this)[LoginWidgetViewModel::class.java]
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        setBirthViewModel = ViewModelProvider(this)[SetBirthdayViewModel::class.java]
        // Each city change maps its location to a dial code. The local phoneNumber shadows the
        // field, so the field is untouched. dialCode is overwritten only when a mapping is found,
        // while the country code view is updated even for a null city.
        CityManager.currentCity.observe(this) { url ->
            val phoneNumber = StringUtils.getPhoneNumberByCountryCode(url?.location ?: "")
            if (phoneNumber != null) {
                loginViewModel.dialCode = phoneNumber.toString()
            }
            findViewById<LoginStepGoView>(R.id.viewLoginStepGo).updateCountryCode(url)
        }
        // goBack defaults to true, so hideInputKeyboard runs against the phone field of the
        // initial STEP_1.
        showFirstStep()
        //邀请用户显示
        inviteDelegate.showUserInfoInvitedBy(
            this,
            findViewById(R.id.viewInviteUserInfo),
            findViewById(R.id.ivInviteUser),
            findViewById(R.id.tvInviteUserInfo),
            findViewById(R.id.viewInviteUserInfoFirstPage),
            findViewById(R.id.ivInviteUserFirstPage),
            findViewById(R.id.tvInviteUserInfoFirstPage)
        )
        // Facebook and Snapchat report to thirdLoginListener, which receives only the id, token
        // and type. Google reports to thirdLoginProfileListener, which also gets the nickname and
        // avatar.
        btnFaceBookLogin = ShareThirdModule.getService().initFaceBookLoginBtn(
            this,
            findViewById(R.id.btnFaceBookContainer),
            thirdLoginListener
        )
        btnGoogleLogin = ShareThirdModule.getService().initGoogleLoginBtn(
            this,
            findViewById(R.id.viewLoginSDKBtns),
            thirdLoginProfileListener
        )

        //首页
        findViewById<LoginFirstTipsView>(R.id.viewFirstTips).initView()
        //输入手机号码
        findViewById<LoginStepGoView>(R.id.viewLoginStepGo).initView(
            this,
            loginViewModel,
            loginWidgetViewModel
        )
        // The input-done hooks of the four step views are set to closure objects that hold this
        // activity.
        findViewById<LoginStepGoView>(R.id.viewLoginStepGo).phoneInputDone = LoginActivityInitViewClosure(this)
        //输入验证码
        findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode).initView()
        findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode).smsVerifyCodeInputDone = LoginActivityInitViewClosure2(this)
        //通话输入验证码
        findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode).initView()
        findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode).phoneCallVerifyCodeInputDone = LoginActivityInitViewClosure3(this)
        //输入昵称
        findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth).initView(
            this,
            loginViewModel,
            setBirthViewModel,
            loginWidgetViewModel
        )
        findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth).nickBirthInputDone = LoginActivityInitViewClosure4(this)
        //返回
        findViewById<FrameLayout>(R.id.viewStepGoBack).clickWithTrigger(time = 500) {
            // Back arrow on the phone view. goBack is true, so the keyboard of the current step is
            // closed first.
            showFirstStep(true)
        }

        //第一板块
        findViewById<FrameLayout>(R.id.btnImIn).singleScaleClick {
            LoginAmp.loginClickStartReport()
            // showCodeStep(true) displays the phone-number view, resets the resend controls and
            // raises the keyboard.
            showCodeStep(true)
        }

        findViewById<TextView>(com.maverick.lobby.R.id.textMoreLogin).clickWithTrigger(time = 500) {
            // Only reports the tap; no login is started here.
            LoginAmp.otherLoginReport()
        }

        findViewById<FrameLayout>(R.id.viewSnapChatLogin).clickWithTrigger(time = 1200L) { //登录中拦截
            // The wait overlay is visible while a login is pending, so a second tap is ignored
            // instead of starting another Snapchat login.
            if (findViewById<View>(R.id.viewLoginWait).visibility == View.VISIBLE) return@clickWithTrigger
            ShareThirdModule.getService().loginWithSnapChat(this@LoginActivity, thirdLoginListener)
            loginWidgetViewModel.showLoginSnapWaiting(findViewById<View>(R.id.viewLoginWait), this.lifecycleScope)
        }

        findViewById<View>(R.id.viewLoginWait).clickWithTrigger(time = 500) {
            // Only hides the overlay; no SDK call is made.
            findViewById<View>(R.id.viewLoginWait).setVisible(false)
        }
        //Facebook
        findViewById<CardView>(com.maverick.lobby.R.id.viewClickFaceBookLogin).clickWithTrigger(1200) {
            btnFaceBookLogin?.performClick()
        }

        // Google
        findViewById<FrameLayout>(R.id.viewGoogleLogin).clickWithTrigger(time = 1200L) {
            btnGoogleLogin?.performClick()
        }

        // Requests an SMS code for the entered number. startTimer true is passed on to the success
        // callback.
        findViewById<FrameLayout>(R.id.btnInputPhoneNextStepGo).singleScaleClick(dym = 2000) {
            getSmsCode(true)
        }

        // The country picker and the back arrow on the code view use listener classes that hold
        // this activity.
        findViewById<LinearLayout>(R.id.viewClickCountryCodeStepGo).setOnClickListener(
            LoginCityClickListener(this)
        )
        findViewById<FrameLayout>(R.id.viewInputCodeBack).setOnClickListener(
            LoginClickListener(this)
        )

        findViewById<Button>(R.id.btnReGetCode).singleScaleClick(dym = 2000) {
            getSmsCode(true)
        }

        // Switches delivery to a phone call, using the same validation and verification path as
        // the SMS request.
        findViewById<LinearLayout>(R.id.viewShowCallWithCode).clickWithTrigger(time = 2000L) {
            getPhoneCallCode(true)
        }

        findViewById<FrameLayout>(R.id.viewInputPhoneCallCodeBack).clickWithTrigger(time = 500) {
            showCodeStep(true)
        }

        findViewById<Button>(R.id.btnReGetPhoneCallCode).singleScaleClick(dym = 2000) {
            getPhoneCallCode(true)
        }

        findViewById<LinearLayout>(R.id.viewShowTextWithCode).clickWithTrigger(time = 2000L) {
            getSmsCode(true)
        }

        findViewById<CardView>(R.id.selectHeadIconClick).clickWithTrigger(time = 500) {
            // Both avatar cards open the same photo picker.
            CommonModule.getService().launchSignupSelectPhotoAct(this)
        }

        findViewById<CardView>(R.id.showHeadIconClick).clickWithTrigger(time = 500) {
            CommonModule.getService().launchSignupSelectPhotoAct(this)
        }

        // The keyboard listener is attached after every step view is initialized, because its
        // callbacks adjust all of them. The property is already initialized at construction even
        // though it is declared below.
        keyboardWatcher = ChatMessageState(findViewById(R.id.root)).apply {
            visibilityHelper.addListener(keyboardListener)
        }
        CityManager.loadCityInfos()
        PushNotificationManager.cleanAllNotification2()
    }

    /**
     * Forwards keyboard show and hide to all four step views, whichever is visible, and records
     * the state for showCodeStep.
     */
    val keyboardListener = object : ChatMessageState.KeyboardVisibilityListener {
        override fun onKeyboardShown(height: Int) {
            keyboardShown = true
            findViewById<LoginStepGoView>(R.id.viewLoginStepGo).adjustViewShowKeyboard()
            findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode).adjustViewShowKeyboard()
            findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode).adjustViewShowKeyboard()
            findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth).adjustViewShowKeyboard()
        }

        override fun onKeyboardHidden() {
            keyboardShown = false
            findViewById<LoginStepGoView>(R.id.viewLoginStepGo).adjustViewHideKeyboard()
            findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode).adjustViewHideKeyboard()
            findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode).adjustViewHideKeyboard()
            findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth).adjustViewHideKeyboard()
        }
    }

    override fun onDestroy() {
        // Each step view gets its own onDestroy call before the activity's.
        findViewById<LoginStepGoView>(R.id.viewLoginStepGo).onDestroy()
        findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode).onDestroy()
        findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode).onDestroy()
        findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth).onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is offered to the Facebook handler, whatever the request code.
        ShareThirdModule.getService().fbLoginOnActivityResult(requestCode, resultCode, data)
        // Google's sign-in result travels in data; without it there is nothing to hand over.
        if (data != null) ShareThirdModule.getService().googleLoginOnActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed (returns true); only other keys reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // STEP_2 returns to the phone view with no keyboard or animation, STEP_3 and STEP_4 go
            // through showCodeStep(false), STEP_5 ignores back, and any other value, such as
            // STEP_NONE, exits the app.
            when (currentStep) {
                STEP_1 -> {
                    // 首页时返回直接退出，否则回到首页
                    if (findViewById<LoginFirstTipsView>(R.id.viewFirstTips).isViewVisible()) {
                        exitApp()
                    }
                    showFirstStep(isAnimation = true)
                }
                STEP_2 -> showPhoneInputStep(false, false)
                STEP_3 -> showCodeStep(false)
                STEP_4 -> showCodeStep(false)
                STEP_5 -> {}
                else -> exitApp()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Routes the server reply to a third-party login attempt. Example: a body code of
     * PERMISSION_DENIED with type 4 logs and runs googleRegister, while the same code with type 3
     * only calls beforeSignUpInviteAmplitude.
     */
    internal fun handleTryThirdLoginRespCode(
        resp: Response<LobbyProto.EnumResponse>,
        identifier: String,
        token: String,
        type: Int,
        nickname: String,
        avatar: String
    ) {
        // The outcomes are built up front as closure objects that capture the arguments. At most
        // one of them runs for each reply.
        val onLoginSuccess = LoginActivityHandleTryThirdLoginRespCodeClosure(this, resp)
        val facebookRegister = LoginActivityHandleTryThirdLoginRespCodeClosure2(this, identifier, token, type)
        val snapChatRegister = LoginActivityHandleTryThirdLoginRespCodeClosure3(this, identifier, token, type, nickname, avatar)
        val googleRegister = LoginActivityHandleTryThirdLoginRespCodeClosure4(this, identifier, token, type, nickname, avatar)
        val onFailure = LoginActivityHandleTryThirdLoginRespCodeClosure5(this)
        // The body is only read when the HTTP call succeeded and a body exists. An HTTP failure or
        // an empty body runs the failure callback and is logged.
        if (resp.body() != null && resp.isSuccessful) {
            // The safe call reads code again; the check above already ensured the body exists.
            val code = resp.body()?.code
            if (LobbyProto.ResponseCode.SUCCESS == code) {
                LogUtil.info(loginViewModel.TAG, "handleTryThirdLoginRespCode()---    tryLoginSuccess")
                onLoginSuccess()
            } else if (LobbyProto.ResponseCode.PERMISSION_DENIED == code) {
                CommonModule.getService().beforeSignUpInviteAmplitude()
                // 未注册：按第三方登录类型进入注册流程
                when (type) {
                    1 -> {
                        LogUtil.info(loginViewModel.TAG, "handleTryThirdLoginRespCode()---    facebook getFbLoginProfile")
                        facebookRegister()
                    }
                    2 -> {
                        LogUtil.info(loginViewModel.TAG, "handleTryThirdLoginRespCode()---    snapchat show input nick to signUp")
                        snapChatRegister()
                    }
                    4 -> {
                        LogUtil.info(loginViewModel.TAG, "handleTryThirdLoginRespCode()---    google show input nick to signUp")
                        googleRegister()
                    }
                }
            } else {
                // Runs for any body code other than SUCCESS and PERMISSION_DENIED, before the code
                // is logged.
                onFailure()
                LogUtil.info(
                    loginViewModel.TAG,
                    "handleTryThirdLoginRespCode()---    \u7b2c\u4e09\u65b9\u767b\u5f55\u5f02\u5e38 responseCode = " + code
                )
            }
        } else {
            onFailure()
            LogUtil.info(loginViewModel.TAG, "handleTryThirdLoginRespCode()---    request failed httpCode = " + resp.code())
        }
    }

    /**
     * Stores the third-party identity for the later signup and shows the SDK avatar. It then opens
     * the nickname step with an empty phone number and the SDK nickname, which is prefilled only
     * if non-empty.
     */
    internal fun showThirdLoginNickStep(identifier: String, token: String, type: Int, nickname: String, avatar: String) {
        thirdLoginId = identifier
        thirdLoginToken = token
        thirdLoginType = type
        findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth).showHeadWithUrl(avatar)
        showNickStep("", nickname)
    }

    /**
     * The login block runs in lifecycleScope only when the 1000 interval check passes; otherwise
     * the call is just logged. Because lastLoginClickTime changes only on accepted calls, rejected
     * taps do not extend the wait.
     */
    internal fun tryLogin(code: String) {
        if (TimeUtil.isIntervalPassed(lastLoginClickTime, 1000)) {
            lastLoginClickTime = System.currentTimeMillis()
            lifecycleScope.launch(block = LoginActivityTryLoginClosure(this, code))
        } else {
            LogUtil.info(getTag2(), "loginViewModel.tryLogin \u77ed\u65f6\u95f4\u591a\u6b21")
        }
    }

    /**
     * Returns silently when there is no network or the number is invalid. Otherwise it normalizes
     * the number with its dial prefix and runs verifyWithRecaptcha2, whose success callback
     * receives startTimer.
     */
    fun getSmsCode(startTimer: Boolean) {
        if (!NetworkUtil.isNetworkAvailable()) return
        if (loginWidgetViewModel.isPhoneNumberValid(loginViewModel.regionCode, findViewById<EditText>(R.id.etPhoneStepGo))) {
            lifecycleScope.launch {
                //带出区号的电话号码
                val phoneNumberWithCode = loginWidgetViewModel.normalizePhoneNumber(loginViewModel.regionCode, findViewById<EditText>(R.id.etPhoneStepGo))
                loginViewModel.verifyWithRecaptcha2(
                    activity = this@LoginActivity,
                    mobile = phoneNumberWithCode,
                    onSuccess = LoginActivityGetSmsCodeClosure1x1(this@LoginActivity, startTimer),
                    onDismiss = LoginActivityGetSmsCodeClosure1x2(this@LoginActivity),
                )
            }
        }
    }

    /**
     * Same steps as getSmsCode; only the success and dismiss callback classes differ.
     */
    fun getPhoneCallCode(startTimer: Boolean) {
        if (!NetworkUtil.isNetworkAvailable()) return
        if (loginWidgetViewModel.isPhoneNumberValid(loginViewModel.regionCode, findViewById<EditText>(R.id.etPhoneStepGo))) {
            lifecycleScope.launch {
                //带出区号的电话号码
                val phoneNumberWithCode = loginWidgetViewModel.normalizePhoneNumber(loginViewModel.regionCode, findViewById<EditText>(R.id.etPhoneStepGo))
                loginViewModel.verifyWithRecaptcha2(
                    activity = this@LoginActivity,
                    mobile = phoneNumberWithCode,
                    onSuccess = LoginActivityGetPhoneCallCodeClosure1x1(this@LoginActivity, startTimer),
                    onDismiss = LoginActivityGetPhoneCallCodeClosure1x2(this@LoginActivity)
                )
            }
        }
    }

    /**
     * Starts the shared resend countdown unless one already exists, so repeated calls do not
     * restart it. 30 * 1000L gives 30000 ms in total, with a tick every 1000 ms.
     */
    fun startReGetCountdown() {
        if (reGetCodeTimer == null) {
            reGetCodeTimer = object : CountDownTimer(30 * 1000L, 1000) {
                override fun onFinish() {
                    // Both resend buttons must still be found; if either lookup returns null, the
                    // update is skipped.
                    if (findViewById<Button?>(R.id.btnReGetCode) == null || findViewById<Button?>(R.id.btnReGetPhoneCallCode) == null) return
                    // The button matching currentStep is reset: STEP_3 resets the SMS button, and
                    // STEP_4 resets the phone-call button with isRetry true. Any other step leaves
                    // both buttons alone.
                    when (currentStep) {
                        STEP_3 -> {
                            loginWidgetViewModel.updateLoginResendButton(
                                isRetry = false,
                                buttonResendCode = findViewById(R.id.btnReGetCode),
                                resendDownTime = -9999,
                                isOneMoreSMSEnable = true,
                            )
                        }
                        STEP_4 -> {
                            loginWidgetViewModel.updateLoginResendButton(
                                isRetry = true,
                                buttonResendCode = findViewById(R.id.btnReGetPhoneCallCode),
                                resendDownTime = -9999,
                                isOneMoreSMSEnable = true,
                            )
                        }
                        else -> {}
                    }
                    // Nulling the timer here lets the next startReGetCountdown create a new one.
                    cancelCountdown()
                }

                // Each tick passes the remaining milliseconds, starting near 30000 and falling by
                // about 1000 each time, with one-more-SMS kept disabled.
                override fun onTick(millisUntilFinished: Long) {
                    if (findViewById<Button?>(R.id.btnReGetCode) == null || findViewById<Button?>(R.id.btnReGetPhoneCallCode) == null) return
                    when (currentStep) {
                        STEP_3 -> {
                            loginWidgetViewModel.updateLoginResendButton(
                                isRetry = false,
                                buttonResendCode = findViewById(R.id.btnReGetCode),
                                resendDownTime = millisUntilFinished,
                                isOneMoreSMSEnable = false,
                            )
                        }
                        STEP_4 -> {
                            loginWidgetViewModel.updateLoginResendButton(
                                isRetry = true,
                                buttonResendCode = findViewById(R.id.btnReGetPhoneCallCode),
                                resendDownTime = millisUntilFinished,
                                isOneMoreSMSEnable = false,
                            )
                        }
                        else -> {}
                    }
                }
            }
            reGetCodeTimer?.start()
        }
    }

    fun cancelCountdown() {
        // Does nothing when no timer exists; otherwise it cancels the timer and clears the field.
        reGetCodeTimer?.let {
            it.cancel()
            reGetCodeTimer = null
        }
    }

    fun cancelPhoneCallCountdown() {
        reGetPhoneCallCodeTimer?.let {
            it.cancel()
            reGetPhoneCallCodeTimer = null
        }
    }

    /**
     * hideInputKeyboard picks its field from currentStep, so it runs before currentStep is reset
     * to STEP_1. That order closes the keyboard of the step being left.
     */
    fun showFirstStep(goBack: Boolean = true, isAnimation: Boolean = false) {
        if (goBack) {
            //hide keyboard
            hideInputKeyboard()
        }
        currentStep = STEP_1
        if (isAnimation) {
            // The exit animation runs on the phone view just before it is hidden.
            val exitAnim = AnimationUtils.loadAnimation(this, R.anim.login_view_out_from_left_to_right)
            findViewById<View>(R.id.viewLoginStepGo).startAnimation(exitAnim)
        }
        // Only the landing, phone and two code views are switched here; the nickname view keeps
        // its visibility.
        findViewById<View>(R.id.viewFirstTips).setVisible(true)
        findViewById<View>(R.id.viewLoginStepGo).setVisible(false)
        findViewById<View>(R.id.viewLoginInputCode).setVisible(false)
        findViewById<View>(R.id.viewLoginInputPhoneCallCode).setVisible(false)
        LoginAmp.loginStartReport()
    }

    /**
     * backFrom decides whether showInputKeyboard runs. isAnimation adds the right-to-left entry
     * animation after the phone view is made visible.
     */
    fun showPhoneInputStep(backFrom: Boolean = true, isAnimation: Boolean = false) {
        if (backFrom) {
            showInputKeyboard()
        }

        //进入电话号码输入步骤
        currentStep = STEP_1
        findViewById<View>(R.id.viewFirstTips).setVisible(false)
        findViewById<View>(R.id.viewLoginStepGo).setVisible(true)
        if (isAnimation) {
            val enterAnim = AnimationUtils.loadAnimation(this, R.anim.login_view_enter_from_right_to_left)
            findViewById<View>(R.id.viewLoginStepGo).startAnimation(enterAnim)
        }
        findViewById<View>(R.id.viewLoginInputCode).setVisible(false)
        findViewById<View>(R.id.viewLoginInputPhoneCallCode).setVisible(false)
    }

    fun showCodeStep(backFrom: Boolean = true) {
        //进入电话号码输入步骤
        currentStep = STEP_1
        findViewById<View>(R.id.viewFirstTips).setVisible(false)
        findViewById<View>(R.id.viewLoginStepGo).setVisible(true)
        findViewById<View>(R.id.viewLoginInputCode).setVisible(false)
        findViewById<View>(R.id.viewLoginInputPhoneCallCode).setVisible(false)
        //键盘收起时，跳过聚焦输入框。等待键盘显示时，再聚焦
        if (keyboardShown) {
            showInputKeyboard()
        }

        //重置倒计时
        loginWidgetViewModel.updateLoginResendButton(
            isRetry = false,
            buttonResendCode = findViewById(R.id.btnReGetCode),
            resendDownTime = -9999,
            isOneMoreSMSEnable = true,
        )
        loginWidgetViewModel.updateLoginResendButton(
            isRetry = true,
            buttonResendCode = findViewById(R.id.btnReGetPhoneCallCode),
            resendDownTime = -9999,
            isOneMoreSMSEnable = true,
        )
        loginWidgetViewModel.updateTextVerificationButton(
            layoutTextVerification = findViewById(R.id.viewShowTextWithCode),
            textVerification = findViewById(R.id.tvTextWithCode),
            textDownTime = -9999,
            isTextEnable = true,
        )
        loginWidgetViewModel.updateCallVerificationButton(
            layoutCallVerification = findViewById(R.id.viewShowCallWithCode),
            callVerification = findViewById(R.id.tvCallWithCode),
            callDownTime = -9999,
            isCallEnable = true,
        )

        //关闭倒计时
        cancelCountdown()
        // Both timers are cleared after the buttons are reset, so no later tick rewrites them.
        cancelPhoneCallCountdown()
        //打开key
        if (backFrom) {
            showInputKeyboard()
        }
    }

    fun showNickStep(phoneNumber: String, nickname: String) {
        // Enters STEP_5, where the back key is ignored. An empty nickname leaves etNick as it was.
        currentStep = STEP_5
        this.phoneNumber = phoneNumber
        findViewById<View>(R.id.viewFirstTips).setVisible(false)
        findViewById<View>(R.id.viewLoginStepGo).setVisible(false)
        findViewById<View>(R.id.viewLoginInputCode).setVisible(false)
        findViewById<View>(R.id.viewLoginInputPhoneCallCode).setVisible(false)
        findViewById<View>(R.id.viewLoginInputNickBirth).setVisible(true)
        if (!TextUtils.isEmpty(nickname)) {
            findViewById<EditText>(R.id.etNick).setText(nickname)
        }
        showInputKeyboard()
        LoginAmp.loginEnterNicknameReport()
        findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth)?.showInputNickView()
        findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth)?.fullScroll()
    }

    fun launchSocialMediaInto() {
        // For the SIGNUP_FLOW source, sets the signup party-tips flag and reports the signup info.
        // It then launches the social-media screen with the same data and closes this activity.
        val source = PopupPartyTipsSource.SIGNUP_FLOW
        val data = PopupPartyTipsData(source = source.ordinal, isGroup = false)
        if (data.source == source.ordinal) {
            LoginPreferences.setNeedShowSignupPartyTips(true)
            reportSignupInfo()
        } else {
            LoginPreferences.setLoginNeedShowGetContacts(true)
        }
        LoginModule.getService().launchLoginSocialMediaInto(this, data)
        finish()
    }

    fun reportSignupInfo() {
        // Records the signup date and version as user properties.
        UserPropertyAmp.signupDateReport()
        UserPropertyAmp.signupVersionReport()
    }

    fun hideInputKeyboard() {
        // Chooses the field by currentStep. STEP_2, or any value without a branch, does nothing.
        when (currentStep) {
            STEP_1 -> {
                findViewById<EditText>(R.id.etPhoneStepGo).hideKeyboard()
            }
            STEP_3 -> {
                findViewById<EditText>(R.id.etVerifyCode).hideKeyboard()
            }
            STEP_4 -> {
                findViewById<EditText>(R.id.etPhoneCallVerifyCode).hideKeyboard()
            }
            STEP_5 -> {
                findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth).hideKeyBoard()
            }
        }
    }

    fun showInputKeyboard() {
        // Uses the same step mapping as hideInputKeyboard, so currentStep decides which field
        // receives focus.
        when (currentStep) {
            STEP_1 -> {
                findViewById<EditText>(R.id.etPhoneStepGo).showKeyboard()
            }
            STEP_3 -> {
                findViewById<EditText>(R.id.etVerifyCode).showKeyboard()
            }
            STEP_4 -> {
                findViewById<EditText>(R.id.etPhoneCallVerifyCode).showKeyboard()
            }
            STEP_5 -> {
                findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth).showKeyboard()
            }
        }
    }

    /**
     * Registration counterpart of handleLoginSuccess. It marks the user as registered and as a
     * new-user guide case, turns off both tip popups, and sets pendingFlag before
     * doSthSuccessLogin runs.
     */
    fun handleRegisterSuccess(resp: Response<LobbyProto.EnumResponse>) {
        LoginUtil.handleLoginUserInfo(resp, 3)
        SkyLabUtil.updateABTestFlag2(resp.body()?.message ?: "")

        LoginPreferences.setUserRegister(true)
        LoginPreferences.setIsNewUserGuide(true)
        LoginPreferences.setShowPopupPartyTips(false)
        LoginPreferences.setShowOldUserRouletteCallTips(false)
        LoginUtil.pendingFlag = true
        LoginUtil.doSthSuccessLogin(1, false)
        ClipboardMessageHandle.uploadClipBoardMessage2()
        UserPropertyAmp.reportUserInfo()
        UserPropertyAmp.reportDateOfBirth(UserManager.getCurrentUser()?.birthday ?: 0L)
        val signupTime = System.currentTimeMillis()
        // The key includes the uid, so each account keeps its own signup time. Example: a uid of
        // 42 gives key_pref_SIGNUP_TIME42.
        AppPrefs.putLong("key_pref_SIGNUP_TIME" + UserManager.getCurrentUserPB().uid, signupTime)
        ClipboardMessageHandle.inviteWithLastMessage() //邀请码
        SkyLabUtil.fetchABTestFlag() // 注册完成后主动拉取ABtest
        // Passes the picture path from ProfilePicSelectedEvent, which is empty if none was picked.
        SetShareHeadManager.setHead(shareHeadUrl)
    }

    /**
     * 保存所有步骤
     */
    companion object {
        //没有步骤的状态
        const val STEP_NONE = 0

        //第一步 国家码、电话号码
        const val STEP_1 = 1

        //第二步 获取验证码
        const val STEP_2 = 2

        //第三步 输入验证码
        const val STEP_3 = 3

        //第四步 拨打电话获取验证码
        const val STEP_4 = 4

        //第五步 输入昵称
        const val STEP_5 = 5

        /**
         * Login counterpart of handleRegisterSuccess, taking the activity explicitly. After
         * updating the user info and AB flags, it sets the roulette-call tip from the privacy
         * settings (0 when there is no user). It then opens either reactivation for a deleted
         * account or the contacts request screen, finishing the activity in both cases.
         */
        internal fun handleLoginSuccess(activity: LoginActivity, resp: Response<LobbyProto.EnumResponse>) {
            LoginUtil.handleLoginUserInfo(resp, 1)
            SkyLabUtil.updateABTestFlag2(resp.body()?.message ?: "")
            LoginUtil.doSthSuccessLogin(1)
            UserPropertyAmp.reportUserInfo()
            SkyLabUtil.fetchABTestFlag()
            LoginPreferences.setUserRegister(false)
            // When daily calls are not off, the tip is enabled and its give-up flag cleared;
            // otherwise only the tip is disabled.
            if(!FlagUtils.isDailyCallOff(UserManager.getCurrentUser()?.privacySettings?:0)){
                /**
                 *  1.显示老用户新功能提示弹窗
                 *  2.做一些数据恢复重置的工作
                 */
                LoginPreferences.setShowOldUserRouletteCallTips(true)
                LoginPreferences.setShowOldUserRouletteCallGiveUp(false)
            }else{
                /**
                 *  1.关闭老用户新功能提示弹窗
                 *  2.做一些数据恢复重置的工作
                 */
                LoginPreferences.setShowOldUserRouletteCallTips(false)
            }
            ClipboardMessageHandle.uploadClipBoardMessage2()

            // A deleted account ends here; the keyboard and contacts steps below are skipped.
            if(FlagUtils.isAccountDeleted()){
                LoginModule.getService().launchLoginReactivate(activity)
                activity.finish()
                return
            }

            //判断是否显示获取通讯录权限弹窗
            activity.hideInputKeyboard()
            // The contacts flag is set before the contacts screen is launched.
            LoginPreferences.setLoginNeedShowGetContacts(true)
            LoginModule.getService().launchLoginRequestContacts(activity)

            activity.finish()
        }
    }

    /**
     * In-app notifications and the float window are both turned off for this screen.
     */
    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }

    override fun isFloatWindowEnabled(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // On every resume, registers a clipboard observer that handles the scene and refreshes the
        // inviter banners, then rechecks the Snapchat button.
        resumeCount++
        ClipboardChangeDetector.observe { scene: String ->
            ClipboardMessageHandle.handleClipBoardMessage2(scene)
            inviteDelegate.getInviterInfo(
                scene,
                this@LoginActivity,
                findViewById(R.id.viewInviteUserInfo),
                findViewById(R.id.ivInviteUser),
                findViewById(R.id.tvInviteUserInfo),
                findViewById(R.id.viewInviteUserInfoFirstPage),
                findViewById(R.id.ivInviteUserFirstPage),
                findViewById(R.id.tvInviteUserInfoFirstPage)
            )
        }
        updateSnapChatLoginVisibility()
    }

    /**
     * 更新SnapChat登录按钮状态
     */
    fun updateSnapChatLoginVisibility() {
        // The button is visible when either the local or the global AB flag enables Snapchat
        // login; if both are false, it is hidden.
        val enableLogin = AppPrefs.getAbTestFlag().isSnapChatLoginEnable() || AppPrefs.getAbTestFlagGlobal().isSnapChatLoginEnable()
        findViewById<FrameLayout>(R.id.viewSnapChatLogin).setVisible(enableLogin)
    }

    /**
     * The countdown and shared head are cleared before super.finish(). The SDK reset, the Snapchat
     * listener removal (only after a retry), the null city post and the keyboard teardown follow.
     * The listener is detached before the watcher is destroyed.
     */
    override fun finish() {
        cancelCountdown()
        shareHeadUrl = ""
        super.finish()
        ShareThirdModule.getService().resetLoginThirdSdk()
        if (snapChatLoginPending) ShareThirdModule.getService().removeSnapChatListener(this@LoginActivity)
        CityManager.currentCity.postValue(null)
        keyboardWatcher?.visibilityHelper?.removeListener(keyboardListener)
        keyboardWatcher?.destroy()
    }

    /**
     * Receives Google results together with profile data. Success is handled in a lifecycleScope
     * coroutine, and an error only hides the wait overlay.
     */
    val thirdLoginProfileListener: ThirdPartyLoginListener = object : ThirdPartyLoginListener {
        override fun onLoginSuccess(
            identifier: String,
            token: String,
            type: Int,
            nickname: String,
            avatar: String
        ) {
            lifecycleScope.launch(
                block = LoginActivityThirdLoginProfileListenerOnThirdLoginSuccessClosure1x1(
                    this@LoginActivity, avatar, type, identifier, token, nickname
                )
            )
        }

        override fun onErrorCode(errorCode: Int) {
            findViewById<View>(R.id.viewLoginWait).setVisible(false)
        }
    }

    /**
     * Receives Facebook and Snapchat results. Success runs in a lifecycleScope coroutine with the
     * type, identifier and token.
     */
    val thirdLoginListener: LoginResultListener = object : LoginResultListener {
        override fun onLoginSuccess(identifier: String, token: String, type: Int) {
            lifecycleScope.launch(
                block = LoginActivityThirdLoginListenerOnThirdLoginSuccessClosure1x1(
                    type, this@LoginActivity, identifier, token
                )
            )
        }

        override fun onErrorCode(errorCode: Int) {
            findViewById<View>(R.id.viewLoginWait).setVisible(false)
            // Snapchat 登录失败时最多重试 3 次
            if (errorCode == 2 && snapChatRetryCount < 3) {
                LogUtil.info(getTag2(), "snapChatRetryLogin()---   snapchat")
                snapChatLoginPending = true
                loginWidgetViewModel.showLoginSnapWaiting(findViewById<View>(R.id.viewLoginWait), this@LoginActivity.lifecycleScope)
                ShareThirdModule.getService().loginWithSnapChat(this@LoginActivity, this)
                snapChatRetryCount++
            }
        }

        override fun onStatusChanged(status: Int) {
            // Any status change hides the wait overlay.
            findViewById<View>(R.id.viewLoginWait).setVisible(false)
        }
    }
}
