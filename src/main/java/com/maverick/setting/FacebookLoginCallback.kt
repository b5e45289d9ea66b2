/*
 * Receives the outcome of a Facebook login for the settings fragment and binds that account to the
 * current user. Errors and cancellations are only logged. On success the access token string goes
 * to the fragment's login view model. Local state changes only when the response is fully
 * successful: the stored user's login flag, the language switcher, the visible user info and an
 * analytics user property are all updated then.
 */
package com.maverick.setting

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import androidx.lifecycle.lifecycleScope
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import language.LanguageSwitcher
import kotlinx.coroutines.launch

class FacebookLoginCallback constructor(private val fragment: SettingFragment) : FacebookCallback<LoginResult> {
        override fun onError(error: FacebookException) {
            LogUtil.info(fragment.tagName, "onError()   error = ${error.message}")
        }

        override fun onCancel() {
            LogUtil.info(fragment.tagName, "onCancel()   ")
        }

        override fun onSuccess(result: LoginResult) {
            LogUtil.info(fragment.tagName, "onSuccess()   result = $result")
            result?.let { loginResult ->
                val accessToken = loginResult.accessToken
                if (accessToken != null) {
                    val token = accessToken.token
                    LogUtil.info(fragment.tagName, "onSuccess()   facebook accessToken received")
                    // The bind request runs in the fragment's lifecycle scope, so it is cancelled
                    // if the fragment is destroyed before the response returns.
                    fragment.lifecycleScope.launch {
                        val response = fragment.loginViewModel.bindFacebook(token)
                        // A failed HTTP status, an empty body, a non-SUCCESS code or a missing
                        // user all end here with no log and no local change.
                        if (response.body() != null && response.isSuccessful) {
                            if (LobbyProto.ResponseCode.SUCCESS == response.body()?.code) {
                                response.body()?.user?.let { user ->
                                    val facebookName = user.facebookName
                                    val currentUser = UserManager.getCurrentUser()
                                    // Only the login flag is copied into the stored user; other
                                    // fields of the returned user are not saved here.
                                    currentUser.loginFlag = user.loginFlag
                                    UserManager.saveUser(currentUser)
                                    LogUtil.info(fragment.tagName, "bindFacebook()----    facebookName = $facebookName  &&  loginFlag = ${user.loginFlag}")
                                    LanguageSwitcher.update(facebookName)
                                    fragment.updateUserInfo()
                                    UserPropertyAmp.reportFacebookConnection("True")
                                }
                            }
                        }
                    }
                } else {
                    LogUtil.info(fragment.tagName, "onSuccess()   facebook accessToken = null")
                }
            }
        }


    }
