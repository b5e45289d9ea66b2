/*
 * Tries a phone login with a verification code and dispatches on the response code through three
 * closures built in advance.
 */
package com.maverick.login.activity

import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R

suspend fun LoginActivity.tryLogin(verifyCodeStr: String) {
    val regionCode = loginViewModel.regionCode
    val phone = loginWidgetViewModel.normalizePhoneNumber(regionCode, findViewById(R.id.etPhoneStepGo))
    val loginRes = loginViewModel.tryLogin(regionCode, phone, verifyCodeStr)
    // All three closures are built before the response is checked. At most one of them runs, and
    // none runs if the body is null or the HTTP status failed.
    val handleRespCode2: () -> Unit = LoginActivityHandleTryLoginRespCodeClosure2(this, verifyCodeStr)
    val handleRespCode1: () -> Unit = LoginActivityHandleTryLoginRespCodeClosure(this, loginRes)
    val handleRespCode3: () -> Unit = LoginActivityHandleTryLoginRespCodeClosure3(this)
    if (loginRes.body() != null && loginRes.isSuccessful) {
        if (loginRes.body()?.code == LobbyProto.ResponseCode.SUCCESS) {
            // 登录成功
            handleRespCode1.invoke()
        } else if (loginRes.body()?.code == LobbyProto.ResponseCode.PERMISSION_DENIED) {
            // 去注册
            handleRespCode2.invoke()
        } else {
            // Any other code in a successful response goes to the third closure, which receives
            // only the activity.
            handleRespCode3.invoke()
        }
    }
}
