/*
 * Callbacks for a third-party login: success with token, identity and profile data, or an error
 * code.
 */
package com.maverick.base.util.login

interface ThirdPartyLoginListener {

    fun onLoginSuccess(accessToken: String, openId: String, gender: Int, nickName: String,thirdPartyLoginResult: String)

    fun onErrorCode(errCode: Int)
}
