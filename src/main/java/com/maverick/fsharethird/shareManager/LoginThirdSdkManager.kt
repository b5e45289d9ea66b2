/*
 * Holds shared state and callbacks for third-party logins through Facebook, Snapchat and Google.
 * Outcomes flow into two listener slots: Facebook and Snapchat results go to loginResultCallback,
 * and Google results go to profileLoginCallback. Each is tagged with login type 1, 2 or 4
 * respectively, so the caller must set the matching slot before starting a login. Activity results
 * reach the SDKs only through onActivityResult, which forwards to callbackManager, and
 * onActivityResultGoogle, which reads the signed-in account. All fields are mutable singleton
 * values, so a login reports through whichever listener is set when its result arrives.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.maverick.base.component.ErrorLogHelper
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginResultListener
import com.maverick.base.util.login.ThirdPartyLoginListener
import com.snap.loginkit.LoginStateCallback
import com.snap.loginkit.exceptions.LoginException

object LoginThirdSdkManager {

    const val TAG = "LoginThirdSdkManager"
    var loginResultCallback: LoginResultListener? = null
    var profileLoginCallback: ThirdPartyLoginListener? = null
    var facebookAccessToken: AccessToken? = null
    var googleSignInClient: GoogleSignInClient? = null
    var callbackManager: CallbackManager? = null
    var loginButton: LoginButton? = null

    /**
     * Public Snapchat state listener. A non-empty token reports success with an empty user id and
     * type 2, while an empty token is only logged and no listener is told.
     */
    val loginSnapchatStateChangedListener = object : LoginStateCallback {
        override fun onSuccess(accessToken: String) {
            if (accessToken.isNotEmpty()) {
                loginResultCallback?.onLoginSuccess("", accessToken, 2)
            } else {
                LogUtil.dev(TAG, "loginSnapchatStateChangedListener---  onFailure()---   " +
                        "111  snapchat")
            }
        }

        override fun onFailure(exception: LoginException) {
            loginResultCallback?.onErrorCode(2)
            LogUtil.dev(TAG, "loginSnapchatStateChangedListener---  onFailure()---   " +
                    "222  snapchat")
        }

        override fun onLogout() {
            LogUtil.dev(TAG, "loginSnapchatStateChangedListener---  onLogout()---   " +
                    "snapchat")
        }

        override fun onStart() {
            LogUtil.dev(TAG, "loginSnapchatStateChangedListener---  onStart()---   " +
                    "snapchat")
        }
    }

    /**
     * Behaves like loginSnapchatStateChangedListener, except that an empty token also reports
     * onErrorCode(2).
     */
    private val loginSnapchatResultCallback = object : LoginStateCallback {
        override fun onSuccess(accessToken: String) {
            if (accessToken.isNotEmpty()) {
                loginResultCallback?.onLoginSuccess("", accessToken, 2)
            } else {
                LoginThirdSdkManager.loginResultCallback?.onErrorCode(2)
                LogUtil.dev(TAG, "loginSnapchatResultCallback---  onFailure()---   " +
                        "111  snapchat")
            }
        }

        override fun onFailure(exception: LoginException) {
            loginResultCallback?.onErrorCode(2)
            LogUtil.dev(TAG, "loginSnapchatResultCallback---  onFailure()---   " +
                    "222  snapchat")
        }

        override fun onLogout() {
            LogUtil.dev(TAG, "loginSnapchatResultCallback---  onLogout()---   snapchat")
        }

        override fun onStart() {
            LogUtil.dev(TAG, "loginSnapchatResultCallback---  onStart()---   snapchat")
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing while callbackManager is null, so it must be set before the Facebook login
        // result arrives.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    fun onActivityResultGoogle(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are ignored here.
        if (requestCode == 9001) {
            try {
                // getResult throws ApiException when sign-in did not succeed, and that is reported
                // to profileLoginCallback as error code 4.
                handleGoogleSignIn(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java))
            } catch (e: ApiException) {
                profileLoginCallback?.onErrorCode(4)
            }
        }
    }

    fun handleGoogleSignIn(account: GoogleSignInAccount) {
        val userId = account.id

        val idToken = account.idToken

        val name = account.displayName

        val picture = account.photoUrl?.toString().orEmpty()

        LogUtil.dev(
            LoginThirdSdkManager.TAG,
            "handleGoogleGoogleSignInAccount()---   " +
                    "identifier =  $userId && name =  $name && head =  $picture"
        )

        // Both the account id and the ID token are required. A missing display name is sent as an
        // empty string, as is a missing photo URL.
        if (userId.isNullOrEmpty() || idToken.isNullOrEmpty()) {
            profileLoginCallback?.onErrorCode(4)
        } else {
            profileLoginCallback?.onLoginSuccess(
                userId,
                idToken,
                4,
                if (name.isNullOrEmpty()) "" else name,
                picture
            )
        }
    }

    fun signOutGoogle(activity: Activity) {
        try {
            // A null client is skipped, and any exception from signOut is logged rather than
            // rethrown.
            if (null != googleSignInClient) {
                googleSignInClient!!.signOut()
            }
        } catch (e: Exception) {
            ErrorLogHelper.logError(
                e,
                "resetGoogleLoginToken()---   Exception ",
                TAG
            )
        }
    }
}
