/*
 * Logs in with a phone number and verification code, sending device ID, time zone and locale
 * details. It toasts for transport failures and the phone-ownership code and returns the response
 * for the caller to act on.
 */
package com.maverick.base.viewmodel

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import toast.ToastUtils

internal class LoginViewModelTryLoginClosure5(
    private val location: String,
    private val phone: String,
    private val vcode: String,
    private val viewModel: LoginViewModel
) : suspend (CoroutineScope) -> Response<LobbyProto.EnumResponse> {

    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.EnumResponse> {
        val imei = DensityUtil.getImei(AppContextHolder.getContext())
        // Read before the call; the time zone goes right after the code here, while sign-up sends
        // it last.
        val timeZone = StringUtils.getTimeZone()
        val userApi = ApiService.defaultApi
        val enumResponse =
            userApi.loginWithPhone(location, phone, imei, vcode, timeZone, DensityUtil.getLanguage(), DensityUtil.getOsVersion(), DensityUtil.getCountry(), DensityUtil.getDeviceName())
        if (enumResponse.body() != null && enumResponse.isSuccessful()) {
            val response = enumResponse.body()!!
            // Expired and wrong codes deliberately fall into empty branches, so no toast is shown
            // here for them; the returned response still carries the code.
            when (response.code) {
                LobbyProto.ResponseCode.VCODE_EXPIRED -> { }
                LobbyProto.ResponseCode.WRONG_VCODE -> { }
                // Only this code triggers a toast among the listed ones.
                LobbyProto.ResponseCode.IS_THIS_PHONE_NUMBER_YOURS -> {
                    ToastUtils.show(
                        AppContextHolder.getContext(),
                        viewModel.getStringOrEmpty(R.string.error_times_tips_txt)
                    )
                }
                else -> {}
            }
        } else {
            // A null body or non-2xx status toasts the fail text with the HTTP status appended.
            var retry_times = viewModel.getStringOrEmpty(R.string.toast_insta_disconnect_fail) + enumResponse.code()
            ToastUtils.show(AppContextHolder.getContext(), retry_times)
        }
        // The same response object is returned whether or not the request succeeded.
        return enumResponse
    }
}
