/*
 * Receives the Facebook SDK's login outcome and passes it on to
 * LoginThirdSdkManager.loginResultCallback, always with login type 1. Nothing is passed on while
 * that listener is null.
 */
package com.maverick.fsharethird.shareManager

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.maverick.base.util.LogUtil

class FacebookLoginCallback : FacebookCallback<LoginResult> {

    override fun onCancel() {
        LoginThirdSdkManager.loginResultCallback?.onStatusChanged(1)
        LogUtil.dev(LoginThirdSdkManager.TAG, "onCancel()   ")
    }

    override fun onError(error: FacebookException) {
        LoginThirdSdkManager.loginResultCallback?.onErrorCode(1)
        LogUtil.dev(LoginThirdSdkManager.TAG, "onError()   error = ${error.message}")
    }

    override fun onSuccess(result: LoginResult) {
        LogUtil.dev(LoginThirdSdkManager.TAG, "onSuccess()   result = $result")
        if (result != null) {
            // The token is kept on LoginThirdSdkManager so that code can read it after this
            // callback returns. It is stored even when no listener is registered.
            LoginThirdSdkManager.facebookAccessToken = result.accessToken
            LogUtil.dev(
                LoginThirdSdkManager.TAG,
                "onSuccess()   facebook identifier = ${result.accessToken.userId}"
            )
            LoginThirdSdkManager.loginResultCallback
                ?.onLoginSuccess(result.accessToken.userId, result.accessToken.token, 1)
        }
    }
}
