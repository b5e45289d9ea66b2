/*
 * Runs a four-step account deletion screen. The user picks a sign-in method offered by the active
 * user's login flags, proves ownership through Snapchat, Facebook, Google, an SMS code or a
 * phone-call code, then confirms deletion behind a checkbox. currentStep (1 select, 2 SMS code
 * input, 3 call code input, 4 delete action) is the shared state: the show*Step methods and
 * getPhoneCallCode set it and swap the nested panels, while navigateUp, hideKeyboard, showKeyboard
 * and the resend timer read it to act on the visible panel. Network calls run in lifecycleScope
 * coroutines through DeleteAccountViewModel, with loading views toggled around each call. Two
 * countdown timers live in fields and are cancelled in onDestroy, which also detaches the Snapchat
 * callback.
 */
package com.maverick.setting.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.component.ErrorLogHelper
import com.maverick.base.event.MainActivityOnActivityResultEvent
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.rxScope
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.modules.LoginModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.FlagLogUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.viewmodel.DeleteAccountPositionViewModel
import com.maverick.base.viewmodel.DeleteAccountViewModel
import com.maverick.base.viewmodel.LoginWidgetViewModel
import com.maverick.chat.mutablechattool.SystemServiceHelper
import com.maverick.lobby.R
import com.snap.loginkit.LoginStateCallback
import com.snap.loginkit.SnapLoginProvider
import com.snap.loginkit.UserDataQuery
import com.snap.loginkit.exceptions.LoginException
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.NoopEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_delete_account.*
import kotlinx.coroutines.launch
import toast.ToastUtils
import com.maverick.setting.fragment.DeleteAccountBackClickListener as BackClickListener
import com.maverick.setting.fragment.SnapChatNextWaitClickListener
import com.maverick.setting.fragment.PhoneLoginClickListener
import com.maverick.setting.fragment.InputCodeBackClickListener
import com.maverick.setting.fragment.CallWithCodeClickListener
import com.maverick.setting.fragment.InputPhoneCallCodeBackClickListener
import com.maverick.setting.fragment.TextWithCodeClickListener
import com.maverick.setting.fragment.DeleteActionBackClickListener
import com.maverick.setting.fragment.DeleteActionClickListener

/**
 * The fragment passes itself into most of the listeners, watchers, timers and closures it creates,
 * so its public fields and methods are the working interface those helpers use.
 */
class DeleteAccountFragment : BaseSwipeBackFragment() {
    companion object {
        const val NO_FLAG = 0
    }

    /**
     * showDeleteStep stores the chosen method here and showSelectStep resets it to 0;
     * handleGoogleSignIn passes 4.
     */
    var verifyType: Int = 0
    var resendTimer: CountDownTimer? = null
    var phoneCallTimer: CountDownTimer? = null
    lateinit var deleteAccountViewModel: DeleteAccountViewModel
    lateinit var deleteAccountPositionViewModel: DeleteAccountPositionViewModel
    lateinit var loginWidgetViewModel: LoginWidgetViewModel
    lateinit var callbackManager: CallbackManager
    var googleSignInOptions: GoogleSignInOptions? = null
    var googleSignInClient: GoogleSignInClient? = null
    var googleSignInAccount: GoogleSignInAccount? = null
    /**
     * Values 1 to 4 match the panels listed above; navigateUp, the keyboard helpers and the resend
     * timer all branch on it, so it must be updated together with the panel visibility.
     */
    var currentStep: Int = 1
    var verifyCodeWaitMs: Int = 4000
    var verifyToken: String = ""
    // SMS code accepted by checkVerification, used by the SMS deletion step
    var verificationCode: String = ""
    var idToken: String = ""
    var identifier: String = ""

    /**
     * Throttle stamps for checkVerification and deleteAccountVerifyThird, each written only when a
     * call is let through, so taps inside the 1500 ms window do not extend the window.
     */
    var lastCheckVerifyTime = 0L
    var lastDeleteVerifyTime = 0L

    var lastRequestTime = 0L

    override fun getLayoutId(): Int {
        return R.layout.fragment_delete_account
    }

    /**
     * Back from the call-code step (3) returns to the SMS input step through resetVerifyInput
     * rather than to selection; steps 2 and 4 return to selection, step 1 leaves the screen, and
     * any other value does nothing.
     */
    override fun navigateUp() {
        when (currentStep) {
            1 -> {
                super.navigateUp()
            }

            2 -> {
                showSelectStep()
            }

            3 -> {
                resetVerifyInput()
            }

            4 -> {
                showSelectStep()
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        // All three view models are scoped to this fragment through ViewModelProvider(this), so
        // they live as long as the fragment and survive configuration changes with it.
        deleteAccountViewModel = ViewModelProvider(this).get(DeleteAccountViewModel::class.java)
        deleteAccountPositionViewModel = ViewModelProvider(this).get(DeleteAccountPositionViewModel::class.java)
        loginWidgetViewModel = ViewModelProvider(this).get(LoginWidgetViewModel::class.java)

        // Deletion stays disabled until the checkbox listener set up below enables it.
        setDeleteButtonEnabled(false)
        // Each login entry is shown only when its bit is set in the active user's loginFlag: 4 for
        // the Snapchat view, 2 for Facebook, 16 for Google and 1 for phone. For example a flag of
        // 18 (16 + 2) shows the Google and Facebook entries and hides the other two.
        val snapChatLoginFlag = UserManager.getActiveUser().loginFlag
        val isSnapChatFlag = snapChatLoginFlag and 4 == 4
        FlagLogUtil.log("isLoginFlagSnapChat()---    && flag = ", snapChatLoginFlag, "  && result = ", isSnapChatFlag, "FlagUtils")
        viewSnapChatLogin.setVisibleOrGone(isSnapChatFlag)

        val fbLoginFlag = UserManager.getActiveUser().loginFlag
        val isFbFlag = fbLoginFlag and 2 == 2
        FlagLogUtil.log("isLoginFlagFacebook()---    && flag = ", fbLoginFlag, "  && result = ", isFbFlag, "FlagUtils")
        viewFaceBookLogin.setVisibleOrGone(isFbFlag)

        val googleLoginFlag = UserManager.getActiveUser().loginFlag
        val isGoogleFlag = googleLoginFlag and 16 == 16
        FlagLogUtil.log("isLoginFlagGoogle()---    && flag = ", googleLoginFlag, "  && result = ", isGoogleFlag, "FlagUtils")
        viewGoogleLogin.setVisibleOrGone(isGoogleFlag)

        val phoneLoginFlag = UserManager.getActiveUser().loginFlag
        val isPhoneFlag = phoneLoginFlag and 1 == 1
        FlagLogUtil.log("isLoginFlagPhone()---    && flag = ", phoneLoginFlag, "  && result = ", isPhoneFlag, "FlagUtils")
        viewPhoneLogin.setVisibleOrGone(isPhoneFlag)

        // The third argument is 500L for back and wait views and 1200L for the sign-in buttons;
        // most listeners also receive this fragment so they can call back into it.
        viewBack.setOnClickListener(BackClickListener(false, viewBack, 500L, false, this))

        viewSnapChatLogin.setOnClickListener(SnapLoginClickListener(false, viewSnapChatLogin, 1200L, false, this))

        viewSnapChatNextWait.setOnClickListener(SnapChatNextWaitClickListener(false, viewSnapChatNextWait, 500L, false, this))

        viewClickFaceBookLogin.setOnClickListener(FacebookLoginClickListener(false, viewClickFaceBookLogin, 1200L, false, this))

        viewPhoneNextWait.setOnClickListener(ThrottledClickListener(false, viewPhoneNextWait, 500L, false))

        viewGoogleLogin.setOnClickListener(GoogleLoginClickListener(false, viewGoogleLogin, 1200L, false, this))

        btnPhoneLoginRipple.setOnClickListener(PhoneLoginClickListener(false, btnPhoneLoginRipple, 1200L, false, this))

        viewInputCodeBack.setOnClickListener(InputCodeBackClickListener(false, viewInputCodeBack, 500L, false, this))

        viewShowCallWithCode.setOnClickListener(CallWithCodeClickListener(false, viewShowCallWithCode, 500L, false, this))

        viewInputPhoneCallCodeBack.setOnClickListener(
            InputPhoneCallCodeBackClickListener(false, viewInputPhoneCallCodeBack, 500L, false, this)
        )

        // A resend from the call-code step passes true, so the call-code countdown timer is
        // restarted along with the code request.
        btnReGetPhoneCallCode.setOnClickListener {
            getPhoneCallCode(true)
        }

        viewShowTextWithCode.setOnClickListener(TextWithCodeClickListener(false, viewShowTextWithCode, 500L, false, this))

        viewDeleteActionBack.setOnClickListener(DeleteActionBackClickListener(false, viewDeleteActionBack, 500L, false, this))

        viewDeleteAction.setOnClickListener(DeleteActionClickListener(false, viewDeleteAction, 500L, false, this))

        // When a current Facebook token exists and has not expired, it is logged out and cleared
        // so the sign-in started from this screen cannot reuse an existing session; a missing
        // token counts as expired and skips this. Any exception is only logged, so setup
        // continues.
        try {
            val isFbAccountExpired = AccessToken.getCurrentAccessToken()?.isExpired ?: true
            if (!isFbAccountExpired) {
                val loginManager = LoginManager.getInstance()
                loginManager.logOut()
                AccessToken.setCurrentAccessToken(null)
            }
        } catch (e: Exception) {
            ErrorLogHelper.logError(e, "resetFbLoginToken()---   Exception ", getTagName())
        }
        // callbackManager is lateinit and assigned only here; Facebook button results are routed
        // through it to DeleteAccountFacebookCallback.
        callbackManager = CallbackManagerImpl()
        fbLoginButton.registerCallback(callbackManager, DeleteAccountFacebookCallback(this))

        // Google options, client and last signed-in account are set only while the fragment is
        // attached to an activity; otherwise all three stay null.
        activity?.let {
            googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestProfile()
                .build()

            googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions!!)
            googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context)
        }

        // Both code fields get their own watcher holding this fragment; the watchers decide when
        // typed input is acted on.
        etVerifyCode.addTextChangedListener(VerifyCodeTextWatcher(this))

        etPhoneCallVerifyCode.addTextChangedListener(PhoneCallCodeTextWatcher(this))

        // The delete button follows the checkbox state directly, so unchecking greys it out again.
        viewCheckBox.setOnCheckedChangeListener { _, isChecked ->
            setDeleteButtonEnabled(isChecked)
        }

        // JavaScript and pinch zoom are enabled with the on-screen zoom controls hidden, and a
        // transparent background with software rendering lets the page blend into the layout.
        val webSettings = webView.settings
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // Page content is loaded by a closure launched in rxScope rather than inline here.
        rxScope().launch(block = DeleteAccountFragmentShowWebViewDataClosure(this))

        // Adjust the tips and login action margins to the screen height
        val iTvDeleteAccountTips = tvDeleteAccountTips
        val iViewLoginAction = viewLoginAction

        val iLayoutPara = iTvDeleteAccountTips.layoutParams as RelativeLayout.LayoutParams
        val iViewActionParams = iViewLoginAction.layoutParams as RelativeLayout.LayoutParams

        val isFullScreen = DensityUtil.isScaled
        // Worked example: heightPixels 1750 takes the second branch, giving a 50dp top margin and
        // a 10dp bottom margin unless the screen ratio is exactly 2, in which case the params are
        // reassigned unchanged. A height of 1900 gets only the 100dp top margin, and 1920 or more
        // changes nothing except on tablets whose ratio is exactly 3.
        val ipy = AppContext.getContext().resources.displayMetrics.heightPixels
        if (ipy <= 1700) {
            val ratio = StringUtils.getScreenRatio()
            if (ratio != 2f) {
                iLayoutPara.topMargin = DensityUtil.dp2px(20F)
                iViewActionParams.bottomMargin = DensityUtil.dp2px(10F)
            }
            iTvDeleteAccountTips.layoutParams = iLayoutPara
            iViewLoginAction.layoutParams = iViewActionParams
        } else if (ipy <= 1800) {
            val ratio = StringUtils.getScreenRatio()
            if (ratio != 2f) {
                iLayoutPara.topMargin = DensityUtil.dp2px(50F)
                iViewActionParams.bottomMargin = DensityUtil.dp2px(10F)
            }
            iTvDeleteAccountTips.layoutParams = iLayoutPara
            iViewLoginAction.layoutParams = iViewActionParams
        } else if (ipy < 1920) {
            iLayoutPara.topMargin = DensityUtil.dp2px(100F)
            iTvDeleteAccountTips.layoutParams = iLayoutPara
        } else {
            if (StringUtils.isTablet() && StringUtils.getScreenRatio() == 3f) {
                iLayoutPara.topMargin = DensityUtil.dp2px(100F)
                iTvDeleteAccountTips.layoutParams = iLayoutPara
            }
        }

        // Activity results relayed through RxBus are handed to GoogleSignInResultConsumer on the
        // main thread; bindUntilEvent ends the subscription when the fragment reaches DESTROY.
        RxBus.getInstance().toObservable(MainActivityOnActivityResultEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GoogleSignInResultConsumer(this))
    }

    // Runs the deletion for the current verify type
    fun deleteAccount() {
        DeleteAccountFragmentDeleteAccountClosure(this).invoke()
    }

    /**
     * A check is launched only when isIntervalElapsed accepts the last stamp against 1500 ms;
     * otherwise the code is dropped silently.
     */
    internal fun checkVerification(code: String) {
        if (StringUtils.isIntervalElapsed(lastCheckVerifyTime, 1500)) {
            lastCheckVerifyTime = System.currentTimeMillis()
            lifecycleScope.launch(block = DeleteAccountFragmentCheckVerificationClosure(this, code))
        }
    }

    /**
     * The delete action shows its loading state before the request is launched. The verifyToken
     * parameter shadows the field of the same name, so the closure receives the argument value.
     */
    internal fun deleteAccountVerifyThird(code: Int, token: String, verifyToken: String) {
        if (StringUtils.isIntervalElapsed(
                lastDeleteVerifyTime,
                1500
            )
        ) {
            setDeleteActionLoading(true)
            lastDeleteVerifyTime = System.currentTimeMillis()
            lifecycleScope.launch(
                block = DeleteAccountFragmentDeleteAccountVerifyThirdClosure(this, code, token, verifyToken)
            )
        }
    }

    /**
     * Logout and the event post run even when no activity is attached, in which case the login
     * screen is not launched.
     */
    internal fun goToLogin() {
        val activity1 = activity
        activity1?.let {
            LoginModule.getService().launchLogin(it)
        }
        LoginUtil.logout()
        RxBus.getInstance().post(NoopEvent())
    }

    /**
     * Clears the SMS code and resets the resend button immediately, then shows step 2 without a
     * new resend countdown (second flag false) but with a fresh call-code timer (third flag true).
     */
    fun resetVerifyInput() {
        etVerifyCode.setText("")
        cancelResendTimer()

        val widgetViewModel = loginWidgetViewModel
        widgetViewModel.updateResendButton(false, btnReGetCode, -9999L, true)
        showVerifyInputStep(false, false, true)
    }

    /**
     * Without a network connection this only shows a toast and leaves the step unchanged;
     * otherwise it requests a call code and, on success, switches to step 3.
     */
    fun getPhoneCallCode(waitUiTimer: Boolean) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(context, getString(R.string.toast_insta_disconnect_fail))
            return
        }
        setPhoneCallCodeLoading(true)
        lifecycleScope.launch {
            val result = deleteAccountViewModel.sendPhoneCallVerification()
            if (result) {
                // Each showOrHide returns the view used as the root for the next lookup, so the
                // chain hides selection and SMS input, shows the call-code panel and hides the
                // delete action; the final non-null assertion needs every step to return a root.
                currentStep = 3

                val selectView = viewDeleteAccountSelect
                val selectRoot = DeleteAccountViewHelper.showOrHide(
                    selectView,
                    "viewDeleteAccountSelect",
                    selectView,
                    false,
                    this@DeleteAccountFragment
                )
                val inputCodeView =
                    selectRoot?.findViewById<View>(R.id.viewDeleteAccountInputCode)
                val inputCodeRoot = DeleteAccountViewHelper.showOrHide(
                    inputCodeView,
                    "viewDeleteAccountInputCode",
                    inputCodeView,
                    false,
                    this@DeleteAccountFragment
                )
                val phoneCallCodeView =
                    inputCodeRoot?.findViewById<View>(R.id.viewDeleteAccountPhoneCallCode)
                val phoneCallCodeRoot = DeleteAccountViewHelper.showOrHide(
                    phoneCallCodeView,
                    "viewDeleteAccountPhoneCallCode",
                    phoneCallCodeView,
                    true,
                    this@DeleteAccountFragment
                )
                val deleteActionView =
                    phoneCallCodeRoot?.findViewById<View>(R.id.viewDeleteAccountDeleteAction)
                val deleteActionRoot = DeleteAccountViewHelper.showOrHide(
                    deleteActionView,
                    "viewDeleteAccountDeleteAction",
                    deleteActionView,
                    false,
                    this@DeleteAccountFragment
                )
                // The call-code field is made focusable and focused before showKeyboard, which
                // targets this field because currentStep is already 3.
                deleteActionRoot?.findViewById<EditText>(R.id.etPhoneCallVerifyCode)!!
                    .setFocusable(true)
                etPhoneCallVerifyCode.setFocusableInTouchMode(true)
                etPhoneCallVerifyCode.requestFocus()
                showKeyboard()
                etPhoneCallVerifyCode.setText("")
                // startResendTimer creates a timer only when the field is null, so cancelling
                // first makes each successful request begin a new 30-second countdown.
                cancelResendTimer()
                startResendTimer()
                // cancelPhoneCallTimer clears the field, so the null check passes and a new
                // VerifyCodeCountDownTimer replaces any running one.
                if (waitUiTimer) {
                    cancelPhoneCallTimer()
                    if (phoneCallTimer == null) {
                        phoneCallTimer =
                            VerifyCodeCountDownTimer(this@DeleteAccountFragment).apply {
                                start()
                            }
                    }
                }
            }
            // The loading state is cleared whether or not the request succeeded.
            setPhoneCallCodeLoading(false)
        }
    }

    /**
     * Shows both the phone-next and text-code loading views while the SMS request runs; on success
     * it opens step 2 with a cleared field and a restarted resend countdown, and restarts the
     * call-code timer only when waitUiTimer is true.
     */
    fun getSmsCode(waitUiTimer: Boolean) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(context, getString(R.string.toast_insta_disconnect_fail))
            return
        }
        setPhoneNextLoading(true)
        setTextCodeLoading(true)
        lifecycleScope.launch {
            val result = deleteAccountViewModel.sendSmsVerification()
            if (result) {
                showVerifyInputStep(false, true, waitUiTimer)
            }
            setPhoneNextLoading(false)
            setTextCodeLoading(false)
        }
    }

    /**
     * Moves to the delete step only when both the account id and the id token are non-empty,
     * storing them in idToken and identifier; the Snapchat wait view is hidden in every case.
     */
    fun handleGoogleSignIn(account: GoogleSignInAccount) {
        val id = account.id
        val tokenId = account.idToken
        LogUtil.info(getTagName(), "handleGoogleGoogleSignInAccount()---   identifier =  $id ")
        if (id != null && id.isNotEmpty() && tokenId != null && tokenId.isNotEmpty()) {
            idToken = tokenId
            identifier = id
            showDeleteStep(4)
        }
        setSnapChatLoading(false)
    }

    /**
     * Only steps 2 and 3 own a code field, so steps 1 and 4 leave the keyboard alone.
     */
    override fun hideKeyboard() {
        when (currentStep) {
            2 -> {
                val systemService = SystemServiceHelper.getSystemServiceOrThrow(
                    etVerifyCode,
                    Context.INPUT_METHOD_SERVICE,
                    "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
                ) as InputMethodManager
                systemService.hideSoftInputFromWindow(etVerifyCode.windowToken, 0)
            }

            3 -> {
                val systemService = SystemServiceHelper.getSystemServiceOrThrow(
                    etPhoneCallVerifyCode,
                    Context.INPUT_METHOD_SERVICE,
                    "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
                ) as InputMethodManager
                systemService.hideSoftInputFromWindow(etPhoneCallVerifyCode.windowToken, 0)
            }
        }
    }

    /**
     * The delete action is hidden while its wait view shows, and the reverse when loading ends.
     */
    fun setDeleteActionLoading(loading: Boolean) {
        viewDeleteAction.setVisible(!loading)
        viewDeleteActionWait.setVisibleOrGone(loading)
    }

    /**
     * Mirrors hideKeyboard: it focuses the field of the current step and opens the keyboard, doing
     * nothing on steps 1 and 4.
     */
    fun showKeyboard() {
        when (currentStep) {
            2 -> {
                val systemService = SystemServiceHelper.getSystemServiceOrThrow(
                    etVerifyCode,
                    Context.INPUT_METHOD_SERVICE,
                    "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
                ) as InputMethodManager
                etVerifyCode.requestFocus()
                systemService.showSoftInput(etVerifyCode, 0)
            }

            3 -> {
                val systemService = SystemServiceHelper.getSystemServiceOrThrow(
                    etPhoneCallVerifyCode,
                    Context.INPUT_METHOD_SERVICE,
                    "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
                ) as InputMethodManager
                etPhoneCallVerifyCode.requestFocus()
                systemService.showSoftInput(etPhoneCallVerifyCode, 0)
            }
        }

    }

    fun setPhoneNextLoading(loading: Boolean) {
        viewPhoneNextWait.setVisibleOrGone(loading)
    }

    /**
     * As with the text-code and delete toggles, the action view and its wait view are always shown
     * opposite each other.
     */
    fun setPhoneCallCodeLoading(loading: Boolean) {
        viewShowCallWithCode.setVisible(!loading)
        callWithCodeWait.setVisibleOrGone(loading)
    }

    fun setTextCodeLoading(loading: Boolean) {
        viewShowTextWithCode.setVisible(!loading)
        textWithCodeWait.setVisibleOrGone(loading)
    }

    fun setSnapChatLoading(loading: Boolean) {
        viewSnapChatNextWait.setVisibleOrGone(loading)
    }


    /**
     * A 30-second countdown ticking each second that drives whichever resend button belongs to the
     * current step; it does nothing if a timer is already held in resendTimer.
     */
    fun startResendTimer() {
        if (resendTimer == null) {
            object : CountDownTimer(30000, 1000) {
                override fun onFinish() {
                    // Both resend buttons must still be found in the fragment view; after the view
                    // is gone the callback returns without touching the widgets.
                    if (view?.findViewById<View>(R.id.btnReGetCode) == null || view?.findViewById<View>(
                            R.id.btnReGetPhoneCallCode
                        ) == null
                    ) {
                        return
                    }
                    // Step 2 resets the SMS resend button and step 3 the call-code one; other
                    // steps leave both buttons alone.
                    when (currentStep) {
                        2 -> {
                            val widgetViewModel = loginWidgetViewModel
                            widgetViewModel.updateResendButton(
                                false,
                                btnReGetCode,
                                -9999L,
                                true
                            )
                        }

                        3 -> {
                            val widgetViewModel = loginWidgetViewModel
                            widgetViewModel.updateResendButton(
                                true,
                                btnReGetPhoneCallCode,
                                -9999L,
                                true
                            )
                        }
                    }
                    // Clearing the field here lets the next startResendTimer call create a new
                    // countdown.
                    cancelResendTimer()
                }

                /**
                 * Each tick passes the remaining milliseconds to the resend button of the current
                 * step, so switching between steps 2 and 3 mid-countdown moves the display to the
                 * other button.
                 */
                override fun onTick(millisUntilFinished: Long) {
                    if (view?.findViewById<View>(R.id.btnReGetCode) == null || view?.findViewById<View>(
                            R.id.btnReGetPhoneCallCode
                        ) == null
                    ) {
                        return
                    }
                    when (currentStep) {
                        2 -> {
                            val widgetViewModel = loginWidgetViewModel
                            widgetViewModel.updateResendButton(
                                false,
                                btnReGetCode,
                                millisUntilFinished,
                                false
                            )
                        }

                        3 -> {
                            val widgetViewModel = loginWidgetViewModel
                            widgetViewModel.updateResendButton(
                                true,
                                btnReGetPhoneCallCode,
                                millisUntilFinished,
                                false
                            )
                        }
                    }
                }
            }.apply {
                resendTimer = this
                start()
            }
        }
    }

    /**
     * Nulling the field after cancel is what lets the callers' null checks create a replacement
     * timer.
     */
    fun cancelPhoneCallTimer() {
        val iPhoneCallTimer = phoneCallTimer
        if (iPhoneCallTimer != null) {
            iPhoneCallTimer.cancel()
            phoneCallTimer = null
        }
    }

    /**
     * Same contract as cancelPhoneCallTimer: startResendTimer relies on the field being null after
     * a cancel.
     */
    fun cancelResendTimer() {
        resendTimer?.let {
            it.cancel()
            resendTimer = null
        }
    }

    /**
     * The first flag only decides whether the keyboard is hidden first, the second clears the
     * field and restarts the resend countdown, and the third restarts the call-code timer.
     */
    fun showVerifyInputStep(
        isResetCheckBox: Boolean,
        isResetVerifyInput: Boolean,
        isShowPhoneCallTimer: Boolean
    ) {
        if (isResetCheckBox) {
            // hideKeyboard runs before currentStep changes, so it closes the keyboard for the
            // panel being left.
            hideKeyboard()
        }
        currentStep = 2

        val selectView = viewDeleteAccountSelect
        val selectRoot = DeleteAccountViewHelper.showOrHide(
            selectView,
            "viewDeleteAccountSelect",
            selectView,
            false,
            this
        )
        val inputCodeView =
            selectRoot?.findViewById<View>(R.id.viewDeleteAccountInputCode)
        val inputCodeRoot = DeleteAccountViewHelper.showOrHide(
            inputCodeView,
            "viewDeleteAccountInputCode",
            inputCodeView,
            true,
            this
        )
        val phoneCallCodeView =
            inputCodeRoot?.findViewById<View>(R.id.viewDeleteAccountPhoneCallCode)
        val phoneCallCodeRoot = DeleteAccountViewHelper.showOrHide(
            phoneCallCodeView,
            "viewDeleteAccountPhoneCallCode",
            phoneCallCodeView,
            false,
            this
        )
        val deleteActionView =
            phoneCallCodeRoot?.findViewById<View>(R.id.viewDeleteAccountDeleteAction)
        val deleteActionRoot = DeleteAccountViewHelper.showOrHide(
            deleteActionView,
            "viewDeleteAccountDeleteAction",
            deleteActionView,
            false,
            this
        )
        // The SMS field is made focusable and focused before showKeyboard, which targets it
        // because currentStep is already 2.
        deleteActionRoot?.findViewById<EditText>(R.id.etVerifyCode)!!.setFocusable(true)
        etVerifyCode.setFocusableInTouchMode(true)
        etVerifyCode.requestFocus()
        showKeyboard()
        if (isResetVerifyInput) {
            etVerifyCode.setText("")
            cancelResendTimer()
            startResendTimer()
        }
        if (isShowPhoneCallTimer) {
            cancelPhoneCallTimer()
            if (phoneCallTimer == null) {
                phoneCallTimer = VerifyCodeCountDownTimer(this).apply {
                    start()
                }
            }
        }
    }

    /**
     * Returns to the first panel and resets every resend and verification button, so no countdown
     * display carries over to a later step.
     */
    fun showSelectStep() {
        // Called before currentStep is set to 1, so the keyboard of the previous code step is the
        // one closed.
        hideKeyboard()
        verifyType = 0
        currentStep = 1

        val selectView = viewDeleteAccountSelect
        val selectRoot = DeleteAccountViewHelper.showOrHide(
            selectView,
            "viewDeleteAccountSelect",
            selectView,
            true,
            this
        )
        val inputCodeView =
            selectRoot?.findViewById<View>(R.id.viewDeleteAccountInputCode)
        val inputCodeRoot = DeleteAccountViewHelper.showOrHide(
            inputCodeView,
            "viewDeleteAccountInputCode",
            inputCodeView,
            false,
            this
        )
        val phoneCallCodeView =
            inputCodeRoot?.findViewById<View>(R.id.viewDeleteAccountPhoneCallCode)
        val phoneCallCodeRoot = DeleteAccountViewHelper.showOrHide(
            phoneCallCodeView,
            "viewDeleteAccountPhoneCallCode",
            phoneCallCodeView,
            false,
            this
        )
        // The delete action panel is hidden directly; the non-null assertion needs the showOrHide
        // chain to return a root.
        phoneCallCodeRoot!!.findViewById<View>(R.id.viewDeleteAccountDeleteAction).setVisibleOrGone(false)
        val widgetViewModel = loginWidgetViewModel
        widgetViewModel.updateResendButton(false, btnReGetCode, -9999L, true)
        val widgetViewModel1 = loginWidgetViewModel
        widgetViewModel1.updateResendButton(true, btnReGetPhoneCallCode, -9999L, true)
        val widgetViewModel2 = loginWidgetViewModel
        widgetViewModel2.updateTextVerificationButton(
            viewShowTextWithCode,
            tvTextWithCode,
            -9999L,
            true
        )
        val widgetViewModel3 = loginWidgetViewModel
        widgetViewModel3.updateCallVerificationButton(
            viewShowCallWithCode,
            tvCallWithCode,
            -9999L,
            true
        )
    }

    /**
     * Stores the chosen method for the deletion, hides the keyboard of the step being left and
     * shows only the delete action panel.
     */
    fun showDeleteStep(verifyType: Int) {
        this.verifyType = verifyType
        hideKeyboard()
        currentStep = 4
        val selectView = viewDeleteAccountSelect
        val selectRoot = DeleteAccountViewHelper.showOrHide(
            selectView,
            "viewDeleteAccountSelect",
            selectView,
            false,
            this
        )
        val inputCodeView =
            selectRoot?.findViewById<View>(R.id.viewDeleteAccountInputCode)
        val inputCodeRoot = DeleteAccountViewHelper.showOrHide(
            inputCodeView,
            "viewDeleteAccountInputCode",
            inputCodeView,
            false,
            this
        )
        val phoneCallCodeView =
            inputCodeRoot?.findViewById<View>(R.id.viewDeleteAccountPhoneCallCode)
        val phoneCallCodeRoot = DeleteAccountViewHelper.showOrHide(
            phoneCallCodeView,
            "viewDeleteAccountPhoneCallCode",
            phoneCallCodeView,
            false,
            this
        )
        phoneCallCodeRoot!!.findViewById<View>(R.id.viewDeleteAccountDeleteAction).setVisibleOrGone(true)
    }

    /**
     * The button is disabled with a grey background or enabled with the red ripple background, so
     * its look always matches its enabled state.
     */
    fun setDeleteButtonEnabled(enabled: Boolean) {
        viewDeleteAction.isEnabled = enabled
        if (!enabled) {
            viewDeleteAction.setBackgroundResource(R.drawable.bg_delete_account_gray_btn)
        } else {
            viewDeleteAction.setBackgroundResource(R.drawable.bg_and_ripple_delete_account_red_btn)
        }
    }

    /**
     * Both timers are cancelled so none fires after destruction, and the Snapchat callback is
     * removed and its token cleared before the base class tears down.
     */
    override fun onDestroy() {
        cancelResendTimer()
        cancelPhoneCallTimer()
        SnapLoginProvider.get(context)
            .removeLoginStateCallback(loginStateCallback)
        SnapLoginProvider.get(context).clearToken()
        super.onDestroy()
    }

    /**
     * onStart and onLogout only log; a failure hides the Snapchat wait view.
     */
    val loginStateCallback: LoginStateCallback = object : LoginStateCallback {
        override fun onStart() {
            LogUtil.info(getTagName(), "onStart()---   snapchat")
        }

        override fun onFailure(e: LoginException) {
            LogUtil.info(getTagName(), "onLoginFailed()---   snapchat")
            setSnapChatLoading(false)
        }

        override fun onLogout() {
            LogUtil.info(getTagName(), "onLogout()---   snapchat")
        }

        // Requests the display name, external id and id token, then hands the result to
        // SnapChatUserDataCallback along with this access token.
        override fun onSuccess(accessToken: String) {
            LogUtil.info(getTagName(), "onLoginSucceeded()---   snapchat")
            val query = UserDataQuery.newBuilder().withDisplayName().withExternalId().withIdToken()
                .build()
            SnapLoginProvider.get(context)
                .fetchUserData(query, SnapChatUserDataCallback(this@DeleteAccountFragment, accessToken))
        }

    }
}
