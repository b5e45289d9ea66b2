/*
 * Receives the Snap Login Kit user data result and turns it into a login outcome for a
 * ThirdPartyLoginListener. A failure, absent data, absent meData or an empty externalId each log a
 * message and pass the constructor's errorCode to onErrorCode, then stop. Otherwise onLoginSuccess
 * receives the externalId, loginSource, the same errorCode, the display name and the 2D Bitmoji
 * avatar URL. A missing name or avatar is sent as an empty string.
 */
package com.maverick.fsharethird.shareManager

import android.text.TextUtils
import com.maverick.base.util.logI
import com.maverick.base.util.login.ThirdPartyLoginListener
import com.snap.loginkit.UserDataResultCallback
import com.snap.loginkit.exceptions.UserDataException
import com.snap.loginkit.models.UserData
import com.snap.loginkit.models.UserDataResult

class SnapchatUserDataCallback(
        val callback: ThirdPartyLoginListener,
        val errorCode: Int,
        val loginSource: String
) : UserDataResultCallback {
    /**
     * SDK failures are not told apart from each other; the exception message is only logged.
     */
    override fun onFailure(userDataException: UserDataException) {
        logI(
                "LoginThirdSdkManager",
                "fetchSnapChatUserData()---   snapchat onFailure() userDataException = ${userDataException.message}"
        )
        callback.onErrorCode(errorCode)
    }

    override fun onSuccess(userDataResponse: UserDataResult) {
        if (userDataResponse.data == null) {
            logI(
                    "LoginThirdSdkManager",
                    "fetchSnapChatUserData()---   snapchat  onSuccess return userDataResponse == null || userDataResponse.data == null"
            )
            callback.onErrorCode(errorCode)
            return
        }

        val data: UserData?
        data = userDataResponse.data
        // The safe call also covers data being null, although the check above has already returned
        // in that case.
        if (data?.meData == null) {
            logI(
                    "LoginThirdSdkManager",
                    "fetchSnapChatUserData()---  snapchat  data.meData==null onLoginFail()"
            )
            callback.onErrorCode(errorCode)
            return
        }
        val externalId = data.meData?.externalId
        // TextUtils.isEmpty treats both null and "" as empty, so either one ends the attempt with
        // errorCode.
        if (TextUtils.isEmpty(externalId)) {
            logI(
                    "LoginThirdSdkManager",
                    "fetchSnapChatUserData()---  snapchat  meData.externalId==null onLoginFail()"
            )
            callback.onErrorCode(errorCode)
            return
        }
        val meData = data.meData
        // meData has already been checked for null above, so this branch is the success path.
        if (meData != null) {
            val displayName = meData.displayName ?: ""
            val twoDAvatarUrl = meData.bitmojiData?.twoDAvatarUrl ?: ""
            logI(
                    "LoginThirdSdkManager",
                    "fetchSnapChatUserData()   externalId = ${meData.externalId} && displayName = ${displayName} && avatar = ${twoDAvatarUrl}"
            )

            logI(
                    "LoginThirdSdkManager",
                    "fetchSnapChatUserData()   snapchat identifier = ${meData.externalId}"
            )

            // The errorCode given to the constructor is passed on success as well as on failure.
            callback.onLoginSuccess(
                    meData.externalId
                            ?: "", loginSource, errorCode, displayName, twoDAvatarUrl
            )
        }
    }
}
