package com.maverick.base.viewmodel

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.hcaptcha.sdk.HCaptcha
import com.hcaptcha.sdk.`HCaptcha$1`
import com.hcaptcha.sdk.HCaptchaConfig
import com.hcaptcha.sdk.HCaptchaDialogFragment
import com.hcaptcha.sdk.HCaptchaSize
import com.hcaptcha.sdk.HCaptchaTheme
import com.hcaptcha.sdk.c_2
import com.maverick.base.AppConfig2
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import toast.ToastUtils
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class LoginViewModel(application: Application) : BaseViewModel(application) {

    suspend fun tryLogin(
        account: String,
        password: String,
        token: String,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) = withContext(Dispatchers.IO) {
        performTryLogin(account, password, token, this@LoginViewModel)
    }

    var regionCode = "US"
    var dialCode = "+1"
    val captchaSiteKey = "YOUR_HCAPTCHA_SITE_KEY"

    suspend fun bindFacebook(accessToken: String): Response<LobbyProto.EnumResponse> {
        return withContext(Dispatchers.IO) {
            val response = ApiService.defaultApi.bindFacebook(accessToken)
            val body = response.body()
            if (body != null && response.isSuccessful) {
                if (LobbyProto.ResponseCode.USER_ALREADY_EXISTS == body.code) {
                    ToastUtils.show(
                        AppContext.context,
                        getString(R.string.facebook_connection_existed)
                    )
                } else if (LobbyProto.ResponseCode.FAILED == body.code) {
                    ToastUtils.show(
                        AppContext.context,
                        getString(R.string.facebook_connection_failed)
                    )
                }
            } else {
                ToastUtils.show(
                    AppContext.context,
                    getString(R.string.toast_insta_disconnect_fail) + response.code()
                )
            }
            return@withContext response

        }
    }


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
                if ((LobbyProto.ResponseCode.VCODE_EXPIRED ==
                            responseCode)
                ) {
                    if (showInvalidCodeTips) {
                        ToastUtils.show(
                            AppContext.context,
                            getString(R.string.login_veri_code_invalid)
                        )
                    }
                } else if ((LobbyProto.ResponseCode.WRONG_VCODE ==
                            responseCode)
                ) {
                    if (showInvalidCodeTips) {
                        ToastUtils.show(
                            AppContext.context,
                            getString(R.string.login_veri_code_invalid)
                        )
                    }
                } else if ((LobbyProto.ResponseCode.IS_THIS_PHONE_NUMBER_YOURS ==
                            responseCode)
                ) {
                    ToastUtils.show(
                        AppContext.context,
                        getString(R.string.error_times_tips_txt)
                    )
                } else if (LobbyProto.ResponseCode.FAILED == responseCode) {
                    ToastUtils.show(AppContext.context, hintMessage)
                }
            } else {
                ToastUtils.show(
                    AppContext.context,
                    getString(R.string.toast_insta_disconnect_fail) + response.code()
                )
            }
            return@withContext response
        }
    }

    suspend fun sendBindPhoneCallVerification(location: String, phone: String): Boolean {
        return withContext(Dispatchers.IO) {
            val response = ApiService.defaultApi.checkBindPhone(location, phone, true)
            val body = response.body()
            var result = false
            if (body != null && response.isSuccessful) {
                val resultMsg = body.message
                if (LobbyProto.ResponseCode.SUCCESS == body.code) {
                    result = true
                } else if (LobbyProto.ResponseCode.PLEASE_WAIT_A_MINUTE ==
                    body.code
                ) {
                    ToastUtils.show(AppContext.context, getString(R.string.get_code_wait_txt))
                } else if (LobbyProto.ResponseCode.FAILED == body.code) {
                    ToastUtils.show(AppContext.context, resultMsg)
                }
            } else {
                ToastUtils.show(
                    AppContext.context,
                    getString(R.string.toast_insta_disconnect_fail) + response.code()
                )
            }
            return@withContext result
        }
    }

    suspend fun sendBindPhoneSmsVerification(location: String, phone: String): Boolean {
        return withContext(Dispatchers.IO) {
            val response = ApiService.defaultApi.checkBindPhone(location, phone, false)
            val body = response.body()
            var result = false
            if (body != null && response.isSuccessful) {
                val resultMsg = body.message
                if (LobbyProto.ResponseCode.SUCCESS == body.code) {
                    result = true
                } else if (LobbyProto.ResponseCode.PLEASE_WAIT_A_MINUTE ==
                    body.code
                ) {
                    ToastUtils.show(AppContext.context, getString(R.string.get_code_wait_txt))
                } else if (LobbyProto.ResponseCode.FAILED == body.code) {
                    ToastUtils.show(AppContext.context, resultMsg)
                }
            } else {
                ToastUtils.show(
                    AppContext.context,
                    getString(R.string.toast_insta_disconnect_fail) + response.code()
                )
            }
            return@withContext result
        }
    }

    suspend fun sendPhoneCallVerification(
        countryCode: String,
        phone: String,
        token: String
    ): Boolean {
        return withContext(Dispatchers.IO) {
            sendPhoneCallVerificationRequest(countryCode, phone, token, this@LoginViewModel)
        }
    }

    suspend fun sendSmsVerification(
        countryCode: String,
        phone: String,
        token: String
    ): Boolean {
        return withContext(Dispatchers.IO) {
            sendSmsVerificationRequest(countryCode, phone, token, this@LoginViewModel)
        }
    }


    suspend fun signUp(
        countryCode: String,
        phone: String,
        verificationCode: String,
        countryName: String,
        referralCode: Long
    ): Response<LobbyProto.EnumResponse> {
        return withContext(Dispatchers.IO) {
            signUpRequest(
                countryCode,
                phone,
                verificationCode,
                countryName,
                referralCode,
                this@LoginViewModel
            )
        }
    }

    suspend fun signUpWithThird(
        token: String,
        userName: String,
        loginPlatform: Int,
        countryName: String,
        referralCode: Long
    ): Response<LobbyProto.EnumResponse> {
        return withContext(Dispatchers.IO) {
            signUpWithThirdRequest(
                token,
                userName,
                loginPlatform,
                countryName,
                referralCode
            )
        }
    }

    suspend fun tryThirdLogin(
        userName: String,
        token: String,
        authTokenLoginType: Int
    ): Response<LobbyProto.EnumResponse> {
            return withContext(Dispatchers.IO) {
                tryThirdLoginRequest(
                    userName,
                    token,
                    authTokenLoginType,
                    this@LoginViewModel
                )
            }
    }

        fun verifyWithRecaptcha2(
            activity: Activity,
            mobile: String,
            onSuccess: (String) -> Unit,
            onDismiss: () -> Unit
        ) {
            // Numbers containing "138" bypass the captcha while the flag is on
            if (AppConfig2.captchaEnabled && mobile.contains("138")) {
                onSuccess("")
            } else {
                LogUtil.info(getTag(), "verifyWithRecaptcha()---   come in")
                val configBuilder = HCaptchaConfig.builder()
                    .siteKey(captchaSiteKey)
                    .size(HCaptchaSize.NORMAL)
                    .theme(HCaptchaTheme.LIGHT)

                val config = configBuilder.build()

                val hcaptcha = HCaptcha.b(activity)
                // skip config update if possible
                if (hcaptcha.h == null || config != hcaptcha.i) {
                    val hCaptchaDialogListener = `HCaptcha$1`(hcaptcha)
                    /* With hideDialog an invisible-size verifier is created;
                     * otherwise a HCaptchaDialogFragment is used.
                     */
                    if (config.hideDialog) {
                        val newConfig = config.toBuilder()
                            .size(HCaptchaSize.INVISIBLE)
                            .loading(false)
                            .build()
                        hcaptcha.i = newConfig
                        hcaptcha.h = c_2(
                            hcaptcha.g,
                            newConfig,
                            hCaptchaDialogListener,
                            hcaptcha.j
                        )
                    } else {
                        val location = hcaptcha.j
                        Objects.requireNonNull(location, "htmlProvider is marked non-null but is null")
                        val bundle = Bundle()
                        bundle.putSerializable("hCaptchaConfig", config)
                        bundle.putParcelable("hCaptchaDialogListener", hCaptchaDialogListener)
                        bundle.putSerializable("hCaptchaHtmlProvider", location)
                        val hCaptchaDialogFragment = HCaptchaDialogFragment()
                        hCaptchaDialogFragment.arguments = bundle
                        hcaptcha.h = hCaptchaDialogFragment
                        hcaptcha.i = config
                    }
                }

                // Drop callbacks still pending on the handler
                hcaptcha.f.removeCallbacksAndMessages(null)

                hcaptcha.h.o(hcaptcha.g)

                hcaptcha.c.add(
                    CaptchaSuccessListener(
                        this, onSuccess, onDismiss
                    )

                )

                hcaptcha.a()

                hcaptcha.d.add(
                    CaptchaExpiredListener(onDismiss, this)
                )

                hcaptcha.a()

                hcaptcha.e.add(
                    CaptchaErrorListener(this)
                )

                hcaptcha.a()

            }
        }

}
