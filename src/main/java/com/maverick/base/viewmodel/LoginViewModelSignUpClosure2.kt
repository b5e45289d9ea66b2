/*
 * Signs up a user with phone number, verification code, nickname and birthday, sending device and
 * locale details along. It toasts for known result codes and returns the response unchanged.
 */
package com.maverick.base.viewmodel

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import toast.ToastUtils

internal class LoginViewModelSignUpClosure2(
    private val location: String,
    private val phone: String,
    private val vcode: String,
    private val nick: String,
    private val birthday: Long,
    private val viewModel: LoginViewModel
) : suspend (CoroutineScope) -> Response<LobbyProto.EnumResponse> {

    /**
     * Device ID, language, OS version, country, device name and time zone are gathered at call
     * time and sent in that order after the birthday.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.EnumResponse> {
        val imei = DensityUtil.getImei(AppContextHolder.getContext())
        val userApi = ApiService.defaultApi
        val enumResponse = userApi.signUpWithPhone(location, phone, imei, vcode, nick, birthday, DensityUtil.getLanguage(), DensityUtil.getOsVersion(),
            DensityUtil.getCountry(),
            DensityUtil.getDeviceName(), StringUtils.getTimeZone())
        enumResponse.let {
            // Only a non-null body with a 2xx status is examined; a transport failure shows no
            // toast here, unlike the login closure, so the caller must check the response.
            if (it.body() != null && it.isSuccessful()) {
                var code = it.body()?.code
                LogUtil.info(viewModel.TAG, "tryLogin()----    response.body().getCode() = $code")
                // Expired and wrong codes both show the invalid-code message; other codes,
                // including SUCCESS, pass silently.
                if (LobbyProto.ResponseCode.VCODE_EXPIRED == code) {
                    ToastUtils.show(AppContextHolder.getContext(), viewModel.getStringOrEmpty(R.string.login_veri_code_invalid))
                } else if (LobbyProto.ResponseCode.WRONG_VCODE == code) {
                    ToastUtils.show(
                        AppContextHolder.getContext(),
                        viewModel.getStringOrEmpty(R.string.login_veri_code_invalid)
                    )
                } else if (LobbyProto.ResponseCode.IS_THIS_PHONE_NUMBER_YOURS === code) {
                    ToastUtils.show(
                        AppContextHolder.getContext(),
                        viewModel.getStringOrEmpty(R.string.error_times_tips_txt)
                    )
                }
            }
        }
        // Returned on every path, so callers read the final code themselves.
        return enumResponse
    }
}
