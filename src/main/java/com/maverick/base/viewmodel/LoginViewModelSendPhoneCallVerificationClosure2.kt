/*
 * Requests a verification code by phone call on behalf of LoginViewModel and turns the server's
 * answer into a Boolean, showing toasts along the way. It runs as the block of withContext.
 */
package com.maverick.base.viewmodel

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContextHolder
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import toast.ToastUtils

/**
 * Being a suspend function type, an instance can be passed directly as the block of withContext.
 */
internal class LoginViewModelSendPhoneCallVerificationClosure2(
    private val location: String,
    private val phone: String,
    private val recaptchaToken: String,
    private val viewModel: LoginViewModel
) : suspend (CoroutineScope) -> Boolean {

    /**
     * The scope parameter is unused; only the captured arguments and the view model are read.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val userApi = ApiService.defaultApi
        // The third argument is true here, where the SMS closure passes false.
        val enumResponse = userApi.sendVerificationCode(location, phone, true, recaptchaToken)
        enumResponse.let {
            if (it.body() != null && it.isSuccessful()) {
                when (it.body()!!.code) {
                    LobbyProto.ResponseCode.SUCCESS -> return true
                    // Rate-limited requests show the wait message and return false.
                    LobbyProto.ResponseCode.PLEASE_WAIT_A_MINUTE -> {
                        ToastUtils.show(
                            AppContextHolder.getContext(),
                            viewModel.getStringOrEmpty(R.string.get_code_wait_txt)
                        )
                        return false
                    }
                    else -> return false
                }
            } else {
                // A null body or non-2xx status shows the fail text plus the HTTP status, then
                // falls through to return false.
                var retry_times = viewModel.getStringOrEmpty(R.string.toast_insta_disconnect_fail) + it.code()
                ToastUtils.show(AppContextHolder.getContext(), retry_times)
            }
        }
        return false
    }
}
