/*
 * Handles a Facebook login outcome: on success it uploads the current access token through
 * InviteViewModel, while cancel and error are only logged.
 */
package com.maverick.invite.manager

import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.maverick.base.util.LogUtil
import com.maverick.invite.viewmodel.InviteViewModel

class FacebookCallback(private val inviteViewModel : InviteViewModel) : com.facebook.FacebookCallback<LoginResult> {

    companion object {
        /**
         * Computed once on first use; javaClass here is the companion object's own class.
         */
        val TAG: String by lazy { javaClass.canonicalName }
    }

    override fun onSuccess(result: LoginResult) {
        var currentToken = AccessToken.getCurrentAccessToken()
        LogUtil.info(TAG, "currentAccessToken() called $currentToken")
        // Falls back to an empty string when there is no current token, so the upload is still
        // made.
        var tokenStr = ""
        if (currentToken != null) tokenStr = currentToken.token
        inviteViewModel.uploadFaceBookToken(tokenStr)
    }

    override fun onCancel() {
        val currentToken = AccessToken.getCurrentAccessToken()
        LogUtil.info(TAG, "currentAccessToken() called $currentToken")
    }

    override fun onError(error: FacebookException) {
        LogUtil.info(TAG, "onError() called error=" + error)
    }

}
