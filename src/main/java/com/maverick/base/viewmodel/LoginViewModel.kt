/*
 * Handles phone, third-party and Facebook account flows against the lobby API: it requests
 * verification codes by call or SMS, signs up, logs in, binds a phone or Facebook account, and
 * runs an hCaptcha check. Each network method moves to Dispatchers.IO through withContext. It uses
 * either an inline block or a separate closure object that gets the arguments plus this view
 * model, so it can call getStringOrEmpty and read TAG. Results reach the caller as a Boolean or as
 * the raw Retrofit Response. User-facing errors are shown as toasts on the application context
 * rather than returned.
 */
package com.maverick.base.viewmodel

import android.app.Activity
import android.app.Application
import com.hcaptcha.sdk.HCaptcha
import com.hcaptcha.sdk.HCaptchaConfig
import com.hcaptcha.sdk.HCaptchaSize
import com.hcaptcha.sdk.HCaptchaTheme
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The default argument casts AppContext.context to Application, so whatever context is stored
 * there must be an Application instance when the view model is built this way.
 */
class LoginViewModel(application: Application = AppContext.context as Application) : BaseViewModel(application) {

    /**
     * Asks for a code by phone call; the closure returns true only when the server answers SUCCESS
     * and shows any toasts itself.
     */
    suspend fun sendPhoneCallVerification(location: String, phone: String, recaptchaToken: String): Boolean {
        return withContext(
            Dispatchers.IO,
            LoginViewModelSendPhoneCallVerificationClosure2(location, phone, recaptchaToken, this)
        )
    }

    /**
     * A null captcha token returns false at once, with no request and no toast; a non-null token
     * runs the SMS closure on IO.
     */
    suspend fun sendSmsVerification(location: String, phone: String, captchaToken: String?): Boolean {
        captchaToken?.let { token ->
            return withContext(
                Dispatchers.IO,
                LoginViewModelSendSmsVerificationClosure2(location, phone, token, this)
            )
        }
        return false
    }

    /**
     * Returns the raw response so the caller can read the result code; the closure only adds
     * toasts for expired, wrong or disputed codes.
     */
    suspend fun signUp(
        location: String,
        phone: String,
        vcode: String,
        nick: String,
        birthday: Long
    ): Response<LobbyProto.EnumResponse>? {
        return withContext(
            Dispatchers.IO,
            LoginViewModelSignUpClosure2(location, phone, vcode, nick, birthday, this)
        )
    }

    /**
     * This closure is the only one built without the view model, since it neither toasts nor reads
     * strings; the response comes back untouched.
     */
    suspend fun signUpWithThird(
        identifier: String?,
        token: String?,
        accountType: Int,
        nick: String?,
        birthday: Long
    ): Response<LobbyProto.EnumResponse>? {
        return withContext(
            Dispatchers.IO,
            LoginViewModelSignUpWithThirdClosure2(identifier, token, accountType, nick, birthday)
        )
    }

    /**
     * Delegates to the login closure, which toasts on transport failure and on
     * IS_THIS_PHONE_NUMBER_YOURS and returns the response either way.
     */
    suspend fun tryLogin(
        location: String,
        phone: String,
        vcode: String,
    ): Response<LobbyProto.EnumResponse> {
        return withContext(
            Dispatchers.IO,
            LoginViewModelTryLoginClosure5(location, phone, vcode, this)
        )
    }

    /**
     * Region code and its dialing prefix start as the pair US / +1; both are plain vars, so
     * nothing here keeps them matched if only one is reassigned.
     */
    var regionCode = "US"
    var dialCode = "+1"
    /**
     * Passed as the site key to every HCaptchaConfig built in verifyWithRecaptcha2.
     */
    val captchaSiteKey = "YOUR_HCAPTCHA_SITE_KEY"

    suspend fun bindFacebook(accessToken: String): Response<LobbyProto.EnumResponse> {
        return withContext(Dispatchers.IO) {
            val response = ApiService.defaultApi.bindFacebook(accessToken)
            val body = response.body()
            // A toast for a result code needs both a non-null body and a 2xx status; otherwise the
            // fail text gets the HTTP status appended, so a 500 shows that text followed by "500".
            if (body != null && response.isSuccessful) {
                if (LobbyProto.ResponseCode.USER_ALREADY_EXISTS == body.code) {
                    ToastUtils.show(
                        AppContext.context,
                        getStringOrEmpty(R.string.facebook_connection_existed)
                    )
                } else if (LobbyProto.ResponseCode.FAILED == body.code) {
                    ToastUtils.show(
                        AppContext.context,
                        getStringOrEmpty(R.string.facebook_connection_failed)
                    )
                }
            } else {
                ToastUtils.show(
                    AppContext.context,
                    getStringOrEmpty(R.string.toast_insta_disconnect_fail) + response.code()
                )
            }
            // The response is returned on every path, failures included, so callers must inspect
            // it themselves; codes other than the two checked show nothing.
            return@withContext response

        }
    }


    /**
     * Binds a phone number with a verification code; showInvalidCodeTips lets the caller mute only
     * the invalid-code toast.
     */
    suspend fun bindPhone(
        location: String, phoneNumber: String, vcode: String,
        showInvalidCodeTips: Boolean
    ): Response<LobbyProto.EnumResponse> {
        return withContext(Dispatchers.IO) {
            val response =
                ApiService.defaultApi.bindPhone(location, phoneNumber, vcode)
            val body = response.body()
            if (body != null && response.isSuccessful) {
                val responseCode = body.code
                val hintMessage = body.message
                // Expired and wrong codes share one message, and both are muted when
                // showInvalidCodeTips is false; the ownership and FAILED toasts always show.
                if ((LobbyProto.ResponseCode.VCODE_EXPIRED ==
                            responseCode)
                ) {
                    if (showInvalidCodeTips) {
                        ToastUtils.show(
                            AppContext.context,
                            getStringOrEmpty(R.string.login_veri_code_invalid)
                        )
                    }
                } else if ((LobbyProto.ResponseCode.WRONG_VCODE ==
                            responseCode)
                ) {
                    if (showInvalidCodeTips) {
                        ToastUtils.show(
                            AppContext.context,
                            getStringOrEmpty(R.string.login_veri_code_invalid)
                        )
                    }
                } else if ((LobbyProto.ResponseCode.IS_THIS_PHONE_NUMBER_YOURS ==
                            responseCode)
                ) {
                    ToastUtils.show(
                        AppContext.context,
                        getStringOrEmpty(R.string.error_times_tips_txt)
                    )
                } else if (LobbyProto.ResponseCode.FAILED == responseCode) {
                    // For FAILED the server's own message is shown as-is instead of a local
                    // string.
                    ToastUtils.show(AppContext.context, hintMessage)
                }
            } else {
                ToastUtils.show(
                    AppContext.context,
                    getStringOrEmpty(R.string.toast_insta_disconnect_fail) + response.code()
                )
            }
            return@withContext response
        }
    }

    /**
     * Requests a bind code by call (flag true); returns true only for SUCCESS.
     */
    suspend fun sendBindPhoneCallVerification(location: String, phone: String): Boolean {
        return withContext(Dispatchers.IO) {
            val response = ApiService.defaultApi.requestBindPhoneCode(location, phone, true)
            val body = response.body()
            // Starts false, so wait, FAILED, unlisted codes and transport errors all return false,
            // each with a toast except unlisted codes.
            var result = false
            if (body != null && response.isSuccessful) {
                val resultMsg = body.message
                if (LobbyProto.ResponseCode.SUCCESS == body.code) {
                    result = true
                } else if (LobbyProto.ResponseCode.PLEASE_WAIT_A_MINUTE ==
                    body.code
                ) {
                    ToastUtils.show(AppContext.context, getStringOrEmpty(R.string.get_code_wait_txt))
                } else if (LobbyProto.ResponseCode.FAILED == body.code) {
                    ToastUtils.show(AppContext.context, resultMsg)
                }
            } else {
                ToastUtils.show(
                    AppContext.context,
                    getStringOrEmpty(R.string.toast_insta_disconnect_fail) + response.code()
                )
            }
            return@withContext result
        }
    }

    /**
     * Same as the call variant except the flag passed to requestBindPhoneCode is false.
     */
    suspend fun sendBindPhoneSmsVerification(location: String, phone: String): Boolean {
        return withContext(Dispatchers.IO) {
            val response = ApiService.defaultApi.requestBindPhoneCode(location, phone, false)
            val body = response.body()
            var result = false
            if (body != null && response.isSuccessful) {
                val resultMsg = body.message
                if (LobbyProto.ResponseCode.SUCCESS == body.code) {
                    result = true
                } else if (LobbyProto.ResponseCode.PLEASE_WAIT_A_MINUTE ==
                    body.code
                ) {
                    ToastUtils.show(AppContext.context, getStringOrEmpty(R.string.get_code_wait_txt))
                } else if (LobbyProto.ResponseCode.FAILED == body.code) {
                    ToastUtils.show(AppContext.context, resultMsg)
                }
            } else {
                ToastUtils.show(
                    AppContext.context,
                    getStringOrEmpty(R.string.toast_insta_disconnect_fail) + response.code()
                )
            }
            return@withContext result
        }
    }

    /**
     * Hands the third-party credentials and login type to its closure on IO and returns its
     * response.
     */
    suspend fun tryThirdLogin(
        userName: String,
        token: String,
        authTokenLoginType: Int
    ): Response<LobbyProto.EnumResponse> {
        return withContext(
            Dispatchers.IO,
            LoginViewModelTryThirdLoginClosure2(userName, token, authTokenLoginType, this)
        )
    }

    /**
     * Runs an hCaptcha challenge in the given activity and reports through the two callbacks
     * instead of a return value.
     */
    fun verifyWithRecaptcha2(
        activity: Activity,
        mobile: String,
        onSuccess: (String) -> Unit,
        onDismiss: () -> Unit
    ) {
        // Numbers containing "138" bypass the captcha while the flag is on
        if (AppEnvConfig.captchaEnabled && mobile.contains("138")) {
            // In this branch onSuccess gets an empty string as the token, no captcha is shown and
            // onDismiss is not called.
            onSuccess("")
        } else {
            LogUtil.info(TAG, "verifyWithRecaptcha()---   come in")
            // Each call builds a fresh config: normal size, light theme, fixed site key.
            val config = HCaptchaConfig.builder()
                .siteKey(captchaSiteKey)
                .size(HCaptchaSize.NORMAL)
                .theme(HCaptchaTheme.LIGHT)
                .build()

            // One success listener and two failure listeners are attached to the same task;
            // onDismiss is given to the success listener and to the expired listener.
            HCaptcha.getClient(activity)
                .verifyWithHCaptcha(config)
                .addOnSuccessListener(CaptchaSuccessListener(this, onSuccess, onDismiss))
                .addOnFailureListener(CaptchaExpiredListener(onDismiss, this))
                .addOnFailureListener(CaptchaErrorListener(this))
        }
    }
}
