package com.maverick.base.viewmodel

import com.maverick.base.component.BaseViewModel
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Login and sign-up calls for phone and third-party accounts; each runs its network request on
 * Dispatchers.IO and returns to the caller's context.
 */
class LoginViewModel : BaseViewModel() {

    suspend fun sendPhoneCallVerification(location: String, phone: String, recaptchaToken: String): Boolean {
        return withContext(
            Dispatchers.IO,
            LoginViewModelSendPhoneCallVerificationClosure2(location, phone, recaptchaToken, this)
        )
    }

    /**
     * A null captcha token means no request is sent and the result is false.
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

    suspend fun signUp(
        location: String,
        phone: String,
        vcode: String,
        nick: String,
        birthday: Long
    ): Response<LobbyProto.EnumResponse>? {
        // The closure's response is never null, though the declared return type allows it.
        return withContext(
            Dispatchers.IO,
            LoginViewModelSignUpClosure2(location, phone, vcode, nick, birthday, this)
        )
    }

    suspend fun signUpWithThird(
        identifier: String?,
        token: String?,
        accountType: Int,
        nick: String?,
        birthday: Long
    ): Response<LobbyProto.EnumResponse>? {
        // Unlike the other calls, this one gets no view model, so it shows no toast on any
        // outcome.
        return withContext(
            Dispatchers.IO,
            LoginViewModelSignUpWithThirdClosure2(identifier, token, accountType, nick, birthday)
        )
    }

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


}
