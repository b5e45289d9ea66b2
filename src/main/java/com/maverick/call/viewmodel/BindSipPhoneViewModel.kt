/*
 * Binds a phone number to the account in two steps: sendBindPhoneSmsVerification requests an SMS
 * code, and bindPhone then submits the location, number and that code. Both run their network
 * calls on the IO dispatcher. bindPhone reports its outcome through callbacks, while the SMS
 * request returns a Boolean and shows its own toasts for failures.
 */
package com.maverick.call.viewmodel

import android.app.Application
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BindSipPhoneViewModel(application: Application): BaseViewModel(application) {

    suspend fun bindPhone(
        location: String,
        phoneNumber: String,
        vcode: String,
        onSuccess: (data: LobbyProto.EnumResponse) -> Unit,
        onFailed: (errorResult: ApiResult.Failure) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // The when covers both ApiResult cases, so exactly one of onSuccess or onFailed runs
            // for each call.
            when (val result = processApiResponse(ApiService.defaultApi.bindPhone(location, phoneNumber, vcode))) {
                is ApiResult.Success -> {
                    // Callbacks are invoked on the IO dispatcher, so callers that touch views must
                    // switch to the main thread themselves.
                    withContext(Dispatchers.IO) {
                        onSuccess.invoke(result.data)
                    }
                }
                is ApiResult.Failure -> {
                    withContext(Dispatchers.IO) {
                        onFailed.invoke(result)
                    }
                }
            }
        }
    }

    /**
     * Requests an SMS verification code for binding the phone.
     * Returns true only when the server answers with SUCCESS; other outcomes show a toast.
     */
    suspend fun sendBindPhoneSmsVerification(location: String, phone: String): Boolean =
        withContext(Dispatchers.IO) {
            var success = false
            val response = ApiService.defaultApi.sendBindPhoneSmsVerification(location, phone, false)
            // A null body or a non-2xx status skips the code checks, and the toast then ends with
            // the HTTP status, for example 500.
            if (response.body() != null && response.isSuccessful) {
                // Response codes other than these three leave success false and show no toast.
                if (LobbyProto.ResponseCode.SUCCESS == response.body()!!.code) {
                    success = true
                } else if (LobbyProto.ResponseCode.PLEASE_WAIT_A_MINUTE == response.body()!!.code) {
                    ToastUtils.showToast(AppContext.getContext(), getString(R.string.get_code_wait_txt))
                } else if (LobbyProto.ResponseCode.FAILED == response.body()!!.code) {
                    ToastUtils.showToast(AppContext.getContext(), getString(R.string.bind_phone_used_error_txt))
                }
            } else {
                ToastUtils.showToast(
                    AppContext.getContext(),
                    getString(R.string.toast_insta_disconnect_fail) + response.code()
                )
            }
            success
        }

}
