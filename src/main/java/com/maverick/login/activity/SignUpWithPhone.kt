/*
 * Registers a new account from the phone step by passing the region, the normalized phone, the
 * nickname and the birthday to signUp. On success it handles the registration, opens the
 * social-media step and reports the phone connection.
 */
package com.maverick.login.activity

import android.widget.EditText
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.lobby.R

suspend fun LoginActivity.signUpWithPhone() {
    val regionCode = loginViewModel.regionCode
    val phone = loginWidgetViewModel.normalizePhoneNumber(regionCode, findViewById(R.id.etPhoneStepGo))
    val code = phoneNumber
    val otp = this@signUpWithPhone.findViewById<com.maverick.login.widget.LoginInputNickBirthView>(R.id.viewLoginInputNickBirth)
    val nickName = findViewById<EditText>(R.id.etNick).text.toString()
    val birthday = otp.birth
    val signUpRes = loginViewModel.signUp(regionCode, phone, code, nickName, birthday)
    // All three checks must pass: a non-null response, a SUCCESS code in the body and a successful
    // HTTP status.
    if (signUpRes != null && signUpRes.body()?.code == LobbyProto.ResponseCode.SUCCESS && signUpRes.isSuccessful) {
        handleRegisterSuccess(signUpRes)
        launchSocialMediaInto()
        UserPropertyAmp.reportPhoneNumberConnection("True")
    }
    // Called whether or not sign-up succeeded, so every normal return clears the wait on the
    // nickname/birthday view.
    otp.hideNextWait()
}
