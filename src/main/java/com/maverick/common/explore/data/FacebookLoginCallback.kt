/*
 * Receives Facebook login results for the suggest-friends flow. On success it reads the SDK's
 * current access token, logs it, and uploads its token string through the view model, falling back
 * to an empty string when there is no token. Cancel and error only write a log line.
 */
package com.maverick.common.explore.data

import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.maverick.base.util.LogUtil
import com.maverick.common.explore.viewmodel.SuggestFriendsViewModel

private const val TAG = "HomeActivityActionsImpl"

class FacebookLoginCallback(
    private val suggestFriendsViewModel: SuggestFriendsViewModel
) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        val currentAccessToken = AccessToken.getCurrentAccessToken()
        LogUtil.info(TAG,"currentAccessToken() called $currentAccessToken")
        suggestFriendsViewModel.uploadFaceBookToken(currentAccessToken?.token?:"")
    }

    override fun onCancel() {
        LogUtil.info(TAG,"currentAccessToken() called ${AccessToken.getCurrentAccessToken()}")
    }

    override fun onError(error: FacebookException) {
        LogUtil.info(TAG,"onError() called error=$error")
    }
}
