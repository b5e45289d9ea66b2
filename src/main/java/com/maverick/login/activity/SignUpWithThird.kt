/*
 * Registers an account for a third-party login by sending the stored third-party id, token and
 * type, plus the entered nickname and birthday, to signUpWithThird. After a SUCCESS response the
 * user goes either to phone verification, which finishes this activity, or to the social-media
 * step. A successful response with another code only hides the login wait view.
 */
package com.maverick.login.activity

import android.view.View
import android.widget.EditText
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.modules.LoginModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginPreferences
import com.maverick.lobby.R

suspend fun LoginActivity.signUpWithThird() {
    val identifier = thirdLoginId
    val token = thirdLoginToken
    val loginType = thirdLoginType
    val otp = this@signUpWithThird.findViewById<com.maverick.login.widget.LoginInputNickBirthView>(R.id.viewLoginInputNickBirth)
    val nickName = findViewById<EditText>(R.id.etNick).text.toString()
    val birthday = otp.birth
    val signUpWithThirdRes = loginViewModel.signUpWithThird(identifier, token, loginType, nickName, birthday)
    if (signUpWithThirdRes?.body() != null && signUpWithThirdRes.isSuccessful) {
        if (signUpWithThirdRes.body()?.code == LobbyProto.ResponseCode.SUCCESS) {
            LogUtil.info(getTag2(), "handleThirdSignUpResp()---    signUpWithThirdResponse 第三方注册成功 ")
            handleRegisterSuccess(signUpWithThirdRes)
            // The verification branch sets the need-verify preference and reports sign-up info
            // before it launches the verify screen with argument 1 and finishes.
            if (UserManager.getLoginUser().needVerifyPhoneNum) {
                LoginPreferences.setNeedLoginVerify(true)
                reportSignupInfo()
                LoginModule.service.launchLoginVerifyPhone(this@signUpWithThird, 1)
                finish()
            } else {
                launchSocialMediaInto()
            }
            // This runs after either branch above, even after finish(), because finish() does not
            // stop this function.
            if (thirdLoginType == 1) {
                // 第三方登录注册成功后上传 FacebookConnection 字段为 True
                UserPropertyAmp.reportFacebookConnection("True")
            }
        } else {
            findViewById<View>(R.id.viewLoginWait).setVisibleOrGone(false)
        }
    }
    // Reached on every normal return, including a null or failed response, so the next-step wait
    // on the nickname/birthday view is always cleared.
    otp.hideNextWait()
}
