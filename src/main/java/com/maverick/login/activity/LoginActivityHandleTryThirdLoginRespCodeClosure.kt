/*
 * Completes a third-party login by passing the response to the activity's shared success handler,
 * then sets the Facebook connection user property to "True".
 */
package com.maverick.login.activity

import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import retrofit2.Response

internal class LoginActivityHandleTryThirdLoginRespCodeClosure(
    private val activity: LoginActivity,
    private val resp: Response<LobbyProto.EnumResponse>
) : () -> Unit {
    override fun invoke() {
        LoginActivity.handleLoginSuccess(activity, resp)
        // The property is reported only after handleLoginSuccess returns.
        UserPropertyAmp.reportFacebookConnection("True")
    }
}
