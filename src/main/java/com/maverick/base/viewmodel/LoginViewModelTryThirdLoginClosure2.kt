/*
 * Runs one token-based login call as a suspendable block over a CoroutineScope and returns the raw
 * HTTP response to whoever invokes it. The block gathers device and locale details, sends them
 * with the given credentials, and shows a toast for a transport failure or for the
 * verification-code and phone-ownership result codes. The response goes back unchanged in every
 * case, so the caller still decides what a successful login leads to.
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

/**
 * Holds the credentials and the view model used only for looking up toast strings; each invoke
 * repeats the whole request, so one instance can be run more than once.
 */
internal class LoginViewModelTryThirdLoginClosure2(
    private val identifier: String,
    private val token: String,
    private val accountType: Int,
    private val loginViewModel: LoginViewModel
) : suspend (CoroutineScope) -> Response<LobbyProto.EnumResponse> {

    /**
     * The scope argument is not used; the call simply suspends inside whatever scope runs this
     * block.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.EnumResponse> {
        val imei = DensityUtil.getImei(AppContextHolder.getContext())
        val timeZone = StringUtils.getTimeZone()
        val response = ApiService.defaultApi.loginWithToken(
            identifier,
            token,
            accountType,
            imei,
            timeZone,
            DensityUtil.getLanguage(),
            DensityUtil.getCarrierName(),
            DensityUtil.getCountry()
        )
        // A missing body or a non-2xx status shows the failure text with the HTTP status appended,
        // e.g. a 503 gives the message followed by "503".
        if (response.body() == null || !response.isSuccessful) {
            ToastUtils.show(
                AppContextHolder.getContext(),
                loginViewModel.getStringOrEmpty(R.string.toast_insta_disconnect_fail) + response.code()
            )
        } else {
            val result = response.body()!!
            // Expired and wrong codes show the same text; any other result code, success included,
            // shows no toast here.
            if (result.code == LobbyProto.ResponseCode.VCODE_EXPIRED) {
                ToastUtils.show(
                    AppContextHolder.getContext(),
                    loginViewModel.getStringOrEmpty(R.string.login_veri_code_invalid)
                )
            } else if (result.code == LobbyProto.ResponseCode.WRONG_VCODE) {
                ToastUtils.show(
                    AppContextHolder.getContext(),
                    loginViewModel.getStringOrEmpty(R.string.login_veri_code_invalid)
                )
            } else if (result.code == LobbyProto.ResponseCode.IS_THIS_PHONE_NUMBER_YOURS) {
                ToastUtils.show(
                    AppContextHolder.getContext(),
                    loginViewModel.getStringOrEmpty(R.string.error_times_tips_txt)
                )
            }
        }
        return response
    }
}
