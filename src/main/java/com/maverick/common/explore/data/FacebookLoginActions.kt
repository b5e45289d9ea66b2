/*
 * Implements the suggest-friends actions for a fragment. It handles Facebook login through a
 * LoginButton and contacts access through a runtime permission request, and both paths end in
 * uploads on SuggestFriendsViewModel. At construction the class registers itself as the button's
 * callback and forwards each login callback to a FacebookLoginCallback. Hosts must pass activity
 * results to onActivityResult so the callback manager can deliver login outcomes, and they should
 * call unregisterFacebookCallback when finished.
 */
package com.maverick.common.explore.data

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.common.explore.viewmodel.SuggestFriendsViewModel

class FacebookLoginActions(
    val fragment: Fragment,
    val faceBookLoginButton: LoginButton,
    val suggestFriendsViewModel: SuggestFriendsViewModel
) : SuggestFriendsActions, FacebookCallback<LoginResult> {
    private val facebookLoginCallback = FacebookLoginCallback(suggestFriendsViewModel)

    /**
     * Assigned inside init during registration, so it is ready before onActivityResult or
     * unregisterFacebookCallback can run.
     */
    lateinit var callbackManager: CallbackManager

    init {
        faceBookLoginButton.registerCallback(CallbackManager.Factory.create().also { callbackManager = it }, this);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun loginWithFacebook() {
        // The flag is set before either branch, so it applies both when an existing token is
        // reused and when a fresh login starts.
        suggestFriendsViewModel.isFacebookUploadEnabled = true
        /**
         * 已经连接上facebook时，直接上传token
         */
        val facebookToken = AccessToken.getCurrentAccessToken()
        // A token with no granted permissions is treated like a missing token and forces a new
        // login through a programmatic button click.
        if (facebookToken == null || facebookToken.permissions.isEmpty()) {
            //显式设置所需权限
            faceBookLoginButton.setPermissions("public_profile", "email", "user_friends");
            faceBookLoginButton.performClick()
        } else {
            suggestFriendsViewModel.uploadFaceBookToken(facebookToken.token)
        }
    }

    override fun requestContactPermission() {
        // When the permission is already granted, the request is skipped; otherwise
        // ContactPermissionConsumer receives the result and either uploads contacts or offers the
        // settings dialog.
        if (!PermissionUtil.isContactsPermissionGranted()) {
            PermissionRequest(fragment).requestPermission(Manifest.permission.READ_CONTACTS)
                .subscribe(ContactPermissionConsumer(this))
        } else {
            suggestFriendsViewModel.uploadContacts()
        }
    }

    override fun unregisterFacebookCallback() {
        faceBookLoginButton.unregisterCallback(callbackManager)
    }

    override fun onSuccess(result: LoginResult) {
       facebookLoginCallback.onSuccess(result)
    }

    override fun toSettingSchool(context: Context) {
        ProfileModule.getService().toSettingSchool(context)
    }

    override fun onError(error: FacebookException) {
        facebookLoginCallback.onError(error)
    }

    override fun onCancel() {
        facebookLoginCallback.onCancel()
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
