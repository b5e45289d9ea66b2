/*
 * Requests a verification code by SMS for LoginViewModel, returning true only on SUCCESS and
 * showing a toast for rate limits and transport failures. It mirrors the phone-call closure with
 * the flag set to false.
 */
package com.maverick.base.viewmodel

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContextHolder
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import toast.ToastUtils

/**
 * Receives a non-null token, because sendSmsVerification returns false before building this when
 * the token is null.
 */
internal class LoginViewModelSendSmsVerificationClosure2(
    private val location: String,
    private val phone: String,
    private val captchaToken: String,
    private val viewModel: LoginViewModel
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val userApi = ApiService.defaultApi
        // The false flag is the only change from the call variant's request.
        val enumResponse = userApi.sendVerificationCode(location, phone, false, captchaToken)
        enumResponse.let {
            if (it.body() != null && it.isSuccessful()) {
                when (it.body()!!.code) {
                    LobbyProto.ResponseCode.SUCCESS -> return true
                    LobbyProto.ResponseCode.PLEASE_WAIT_A_MINUTE -> {
                        // Toasts the wait message; any other non-SUCCESS code returns false
                        // without a toast.
                        ToastUtils.show(AppContextHolder.getContext(), viewModel.getStringOrEmpty(R.string.get_code_wait_txt))
                        return false
                    }
                    else -> return false
                }
            } else {
                // A transport failure toasts the fail text plus the HTTP status, for example the
                // text followed by "404", and ends in the final return false.
                var retry_times = viewModel.getStringOrEmpty(R.string.toast_insta_disconnect_fail) + it.code()
                ToastUtils.show(AppContextHolder.getContext(), retry_times)
            }
        }
        return false
    }
}
