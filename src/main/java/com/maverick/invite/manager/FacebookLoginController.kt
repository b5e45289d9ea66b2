/*
 * Drives the Facebook login and contacts-permission steps of the invite flow and feeds their
 * results into an InviteViewModel. At construction the login button is registered with a fresh
 * callback manager and this object as listener, and each listener method forwards to a
 * FacebookCallback built from the same view model. login reuses an existing token when it can,
 * otherwise it configures and clicks the button. checkContactsPermission uploads contacts directly
 * or after a granted request.
 */
package com.maverick.invite.manager

import android.Manifest
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.invite.viewmodel.InviteViewModel

class FacebookLoginController(
    private val fragment: Fragment,
    private val faceBookLoginButton: LoginButton,
    val inviteViewModel: InviteViewModel
) : com.facebook.FacebookCallback<LoginResult> {
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    private val facebookCallback = FacebookCallback(inviteViewModel)

    init {
        faceBookLoginButton.registerCallback(callbackManager, this)
    }

    fun login() {
        inviteViewModel.facebookEnabled = true
        val accessToken: AccessToken? = AccessToken.getCurrentAccessToken()
        // A current token with at least one permission goes straight to the view model and skips
        // the login UI; a null token or an empty permission set falls through.
        if (accessToken?.permissions?.isNotEmpty() == true) {
            inviteViewModel.uploadFaceBookToken(accessToken.token)
            return
        }
        // Set permissions, and call the click event
        faceBookLoginButton.setPermissions("public_profile", "email", "user_friends")
        // The simulated click starts the SDK login, whose outcome comes back through the three
        // overrides below.
        faceBookLoginButton.performClick()
    }

    fun checkContactsPermission() {
        if (!PermissionUtil.hasContactsPermission()) {
            // The request result is handled by ContactsPermissionConsumer, which uploads only when
            // the result is true.
            PermissionRequest(fragment)
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe(ContactsPermissionConsumer(this))
        } else {
            inviteViewModel.uploadContacts()
        }
    }

    override fun onSuccess(result: LoginResult) = facebookCallback.onSuccess(result)

    override fun onError(error: FacebookException) = facebookCallback.onError(error)

    override fun onCancel() = facebookCallback.onCancel()
}
