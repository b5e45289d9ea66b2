/*
 * Handles activity-result events for the delete-account flow: each event goes to the fragment
 * first, then, only while DeleteAccountFragment is on top, to the callback manager and, for
 * request code 9001, to Google sign-in parsing.
 */
package com.maverick.setting.fragment

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.maverick.base.event.MainActivityOnActivityResultEvent
import com.maverick.base.util.CurrentDestinationUtil
import com.maverick.base.util.LogUtil

internal class GoogleSignInResultConsumer(private val fragment: DeleteAccountFragment) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(data: Any?) {
        // Any other payload type makes this cast throw.
        data as MainActivityOnActivityResultEvent
        val requestCode = data.requestCode
        val resultCode = data.resultCode
        val intentData = data.data
        fragment.onActivityResult(requestCode, resultCode, intentData)
        // The fragment's own onActivityResult runs before this check, so it sees every event.
        if (!CurrentDestinationUtil.isTopFragment2("DeleteAccountFragment")) {
            return
        }
        if (fragment.callbackManager != null) {
            fragment.callbackManager?.onActivityResult(requestCode, resultCode, intentData)
        }

        // handle google sign in result
        if (requestCode == 9001) {

            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(intentData)
            try {

                // getResult throws ApiException when sign-in failed; a failure or a null account
                // both just stop the loading state.
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    fragment.handleGoogleSignIn(account)
                } else {
                    fragment.setSnapChatLoading(false)
                }
            } catch (e: ApiException) {
                LogUtil.info(fragment.getTagName(), "signInResult:failed code=" + e.statusCode)
                fragment.setSnapChatLoading(false)
            }
        }

        // Logged for every event that gets past the top-fragment check, whatever its request code.
        LogUtil.info(fragment.getTagName(), "onSettingFragmentResult()---  ")
    }
}
