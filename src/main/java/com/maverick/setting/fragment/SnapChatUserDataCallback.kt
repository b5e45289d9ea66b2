/*
 * Receives the Snapchat user-data result for account deletion: on success with a non-empty
 * externalId it stores the login state as idToken and the externalId as identifier, then moves the
 * fragment to delete step 2. Every path, failure or success, ends by turning the phone-next
 * loading state off.
 */
package com.maverick.setting.fragment

import android.text.TextUtils
import com.snap.loginkit.UserDataResultCallback
import com.snap.loginkit.exceptions.UserDataException
import com.snap.loginkit.models.UserDataResult
import com.maverick.base.util.LogUtil

internal class SnapChatUserDataCallback(private val fragment: DeleteAccountFragment, private val state: String) :
    UserDataResultCallback {
    override fun onFailure(userDataException: UserDataException) {
        LogUtil.info(fragment.getTagName(), "fetchSnapChatUserData()---   snapchat onFailure() userDataException = ${userDataException.message}")
        fragment.setPhoneNextLoading(false)
    }

    override fun onSuccess(userDataResponse: UserDataResult) {
        // Three guards run in order, missing data, missing meData and empty externalId, each
        // logging and stopping loading before returning.
        if (userDataResponse.data == null) {
            LogUtil.info(
                fragment.getTagName(),
                "fetchSnapChatUserData()---   snapchat  onSuccess return userDataResponse.data == null"
            )
            fragment.setPhoneNextLoading(false)
            return
        }
        if (userDataResponse.data?.meData == null) {
            LogUtil.info(fragment.getTagName(), "fetchSnapChatUserData()---  snapchat  data.me==null onLoginFail()")
            fragment.setPhoneNextLoading(false)
            return
        }
        if (TextUtils.isEmpty(userDataResponse.data?.meData?.externalId)) {
            LogUtil.info(fragment.getTagName(), "fetchSnapChatUserData()---  snapchat  snapchat  meData.externalId==null onLoginFail()")
            fragment.setPhoneNextLoading(false)
            return
        }

        userDataResponse.data?.meData?.let {
            LogUtil.info(fragment.getTagName(), "fetchSnapChatUserData()---  externalId = ${it.externalId}")

            if (!TextUtils.isEmpty(it.externalId)) {
                // idToken receives the state string given to this callback, not a value from the
                // response.
                fragment.idToken = state
                // The elvis fallback gives an empty string if externalId is null.
                fragment.identifier = it.externalId ?: ""
                fragment.showDeleteStep(2)
                fragment.setPhoneNextLoading(false)
            } else {
                LogUtil.info(fragment.getTagName(), "fetchSnapChatUserData()---   it.externalId = null")
                fragment.setPhoneNextLoading(false)
            }
        }
    }
}
