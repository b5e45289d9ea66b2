/*
 * Receives the Facebook login result during account deletion. On success it stores the token and
 * user id on DeleteAccountFragment and moves the fragment to the delete step. Errors and
 * cancellations are only logged, and the fragment is left unchanged.
 */
package com.maverick.setting.fragment

import android.text.TextUtils
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.maverick.base.util.LogUtil

class DeleteAccountFacebookCallback(val fragment: DeleteAccountFragment) : FacebookCallback<LoginResult> {

  override fun onError(error: FacebookException) {
    LogUtil.info(fragment.tagName, "onError()   error = ${error.message}")
  }

  override fun onCancel() {
    LogUtil.info(fragment.tagName, "onCancel()   ")
  }

  override fun onSuccess(result: LoginResult) {
    LogUtil.info(fragment.tagName, "onSuccess()   result = $result")
    result?.run {
      accessToken?.run {
        val accessTokenValue = token
        val userId = userId
        // The token itself is kept out of the log; only the user id is written.
        LogUtil.info(fragment.tagName, "onSuccess()   facebook accessToken = <hidden>  && userId = $userId")
        // Both values must be non-empty. Otherwise the result is dropped and the fragment stays on
        // its current step.
        if (!TextUtils.isEmpty(accessTokenValue) && !TextUtils.isEmpty(userId)) {
          fragment.idToken = accessTokenValue
          fragment.identifier = userId
          // The fields are set first, so they are already in place when showDeleteStep runs.
          fragment.showDeleteStep(verifyType = 1)
        }
      } ?: run {
        LogUtil.info(tag = fragment.tagName, msg = "onSuccess()   facebook accessToken = null")
      }
    }
  }
}
