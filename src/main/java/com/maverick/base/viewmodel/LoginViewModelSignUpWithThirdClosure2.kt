/*
 * Signs up through a third-party account token, sending the identifier, token, account type,
 * nickname and birthday with the same device details as phone sign-up. It shows no toasts and
 * passes the response straight back.
 */
package com.maverick.base.viewmodel

import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.StringUtils
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

/**
 * Takes no view model, since nothing here reads strings or shows messages.
 */
internal class LoginViewModelSignUpWithThirdClosure2(
    private val identifier: String?,
    private val token: String?,
    private val accountType: Int,
    private val nick: String?,
    private val birthday: Long
) : suspend (CoroutineScope) -> Response<LobbyProto.EnumResponse> {

    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.EnumResponse> {
        // Sent along with the same device details as phone sign-up; null inputs are sent as empty
        // strings.
        val imei = DensityUtil.getImei(AppContextHolder.getContext())
        val userApi = ApiService.defaultApi
        val enumResponse =
            userApi.signUpWithToken(identifier.orEmpty(), token.orEmpty(), accountType, imei, nick.orEmpty(), birthday, DensityUtil.getLanguage(),
                DensityUtil.getOsVersion(), DensityUtil.getCountry(), DensityUtil.getDeviceName(), StringUtils.getTimeZone())
        // No body or status check is made; errors reach the caller only through the returned
        // response.
        return enumResponse
    }
}
