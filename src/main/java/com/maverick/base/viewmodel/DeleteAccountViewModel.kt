/*
 * Wraps the account-deletion server calls as suspend functions that run on the IO dispatcher and
 * reduce each response to a URL string or a Boolean. Callers can ask for a code by SMS or by phone
 * call, check that code, and submit deletion either with the code or with a third-party login
 * token. No state is kept between calls, and each method reads ApiService.defaultApi directly.
 * Problems reach the user only as toasts: an HTTP failure shows a fixed message followed by the
 * numeric status code, and some server result codes get their own message.
 */
package com.maverick.base.viewmodel

import android.app.Application
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto.ResponseCode
import com.maverick.base.util.AppContextHolder
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteAccountViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Uses the body's message field as the page URL, so a null body, as Retrofit gives for a
     * non-2xx status, yields an empty string with no toast.
     */
    suspend fun getDeleteAccountPage(): String = withContext(Dispatchers.IO) {
        var url = ""
        val response = ApiService.defaultApi.deleteAccountPage()
        val deleteAccountPageResponse = response.body()
        if (deleteAccountPageResponse != null) {
            url = deleteAccountPageResponse.message
        }
        return@withContext url
    }

    suspend fun sendSmsVerification(): Boolean = withContext(Dispatchers.IO) {
        var result = false
        // Passing false sends the code by SMS. sendPhoneCallVerification calls the same endpoint
        // with true.
        val smsResponse = ApiService.defaultApi.getDeleteAccountSms(false)
        // Both a non-null body and a 2xx status are needed. Otherwise the status code is appended
        // to the toast text, so a 500 response shows the message followed by "500".
        if (smsResponse.body() != null && smsResponse.isSuccessful) {
            if (ResponseCode.SUCCESS == smsResponse.body()!!.code) {
                result = true
            } else if (ResponseCode.PLEASE_WAIT_A_MINUTE == smsResponse.body()!!.code) {
                result = false
                ToastUtils.show(
                    AppContextHolder.getContext(),
                    getStringOrEmpty(R.string.get_code_wait_txt)
                )
            } else {
                result = false
            }
        } else {
            result = false
            ToastUtils.show(
                AppContextHolder.getContext(),
                getStringOrEmpty(R.string.toast_insta_disconnect_fail) +
                        smsResponse.code()
            )
        }
        return@withContext result
    }


    /**
     * Uses the same code handling as sendSmsVerification. Here any code other than SUCCESS or
     * PLEASE_WAIT_A_MINUTE also returns false silently.
     */
    suspend fun sendPhoneCallVerification(): Boolean = withContext(Dispatchers.IO) {
        val callResponse = ApiService.defaultApi.getDeleteAccountSms(true)
        var result = false
        if (callResponse.body() != null && callResponse.isSuccessful) {
            if (ResponseCode.SUCCESS == callResponse.body()?.code) {
                result = true
            } else if (ResponseCode.PLEASE_WAIT_A_MINUTE == callResponse.body()?.code) {
                ToastUtils.show(
                    AppContextHolder.getContext(),
                    getStringOrEmpty(R.string.get_code_wait_txt)
                )
            }
        } else {
            ToastUtils.show(
                AppContextHolder.getContext(),
                getStringOrEmpty(R.string.toast_insta_disconnect_fail)
                        + callResponse.code()
            )
        }
        return@withContext result
    }

    suspend fun deleteAccountVerifySMS(code: String?): Boolean = withContext(Dispatchers.IO) {
        var result = false
        // Differs from checkVerification only in the last argument, which is true here and false
        // there; both pass 0 first.
        val response = ApiService.defaultApi.deleteAccount(0, code, true)

        if (null != response.body() && response.isSuccessful) {
            val body = response.body()
            val respCode = body!!.code

            // Only SUCCESS returns true. WRONG_VCODE and IS_THIS_PHONE_NUMBER_YOURS each show
            // their own toast, and any other code returns false without one.
            if (ResponseCode.SUCCESS == respCode) {
                result = true
            } else if (ResponseCode.WRONG_VCODE == respCode) {
                ToastUtils.show(
                    AppContextHolder.getContext(),
                    getStringOrEmpty(R.string.login_veri_code_invalid)
                )
            } else if (ResponseCode.IS_THIS_PHONE_NUMBER_YOURS == respCode) {
                ToastUtils.show(
                    AppContextHolder.getContext(),
                    getStringOrEmpty(R.string.error_times_tips_txt)
                )
            }
        } else {
            ToastUtils.show(
                AppContextHolder.getContext(),
                getStringOrEmpty(R.string.toast_insta_disconnect_fail)
                        + response.code()
            )
        }
        return@withContext result
    }

    suspend fun deleteAccountVerifyThird(
        accountType: Int,
        token: String?,
        identifier: String?
    ): Boolean = withContext(Dispatchers.IO) {
        var result = false
        // The account type, token and identifier are passed through unchanged, with true as the
        // last argument.
        val response = ApiService.defaultApi
            .deleteAccountByThirdAccountLogin(accountType, token, identifier, true)

        if (null != response.body() && response.isSuccessful) {
            // Unlike the code-based path, a non-success server code here returns false with no
            // toast, so the caller gets no reason for the failure.
            if (ResponseCode.SUCCESS == response.body()!!.code) {
                result = true
            }
        } else {
            ToastUtils.show(
                AppContextHolder.getContext(),
                getStringOrEmpty(R.string.toast_insta_disconnect_fail)
                        + response.code()
            )
        }
        return@withContext result
    }

    suspend fun checkVerification(code: String?): Boolean = withContext(Dispatchers.IO) {
        var result = false
        // Passes false as the last argument, but reports results with the same toasts and Boolean
        // as deleteAccountVerifySMS.
        val response = ApiService.defaultApi.deleteAccount(0, code, false)

        if (null != response.body() && response.isSuccessful) {
            val body = response.body()
            val respCode = body!!.code

            if (ResponseCode.SUCCESS == respCode) {
                result = true
            } else if (ResponseCode.WRONG_VCODE == respCode) {
                ToastUtils.show(
                    AppContextHolder.getContext(),
                    getStringOrEmpty(R.string.login_veri_code_invalid)
                )
            } else if (ResponseCode.IS_THIS_PHONE_NUMBER_YOURS == respCode) {
                ToastUtils.show(
                    AppContextHolder.getContext(),
                    getStringOrEmpty(R.string.error_times_tips_txt)
                )
            }
        } else {
            ToastUtils.show(
                AppContextHolder.getContext(),
                getStringOrEmpty(R.string.toast_insta_disconnect_fail)
                        + response.code()
            )
        }
        return@withContext result
    }
}
