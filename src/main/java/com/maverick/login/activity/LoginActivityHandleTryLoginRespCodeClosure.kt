package com.maverick.login.activity

import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import retrofit2.Response

/**
 * Callback that finishes login using the given response.
 */
internal class LoginActivityHandleTryLoginRespCodeClosure(
    private val activity: LoginActivity,
    private val resp: Response<LobbyProto.EnumResponse>
) : () -> Unit {
    override fun invoke() {
        LoginActivity.handleLoginSuccess(activity, resp)
        // Reported only after handleLoginSuccess returns, as the third-party path does with its
        // connection property.
        UserPropertyAmp.reportPhoneNumberConnection("True")
    }

}
