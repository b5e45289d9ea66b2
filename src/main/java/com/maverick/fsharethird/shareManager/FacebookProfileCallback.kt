/*
 * Handles the Graph API profile reply for a user whose userId and accessToken are already known,
 * and turns it into exactly one call on the given ThirdPartyLoginListener. That call is either a
 * success with name and picture URL, or onErrorCode carrying loginType. A null JSON object and any
 * exception while reading it both end in onErrorCode.
 */
package com.maverick.fsharethird.shareManager

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.ThirdPartyLoginListener
import com.maverick.base.component.ErrorLogHelper
import org.json.JSONObject

class FacebookProfileCallback(
    val userId: String,
    val callback: ThirdPartyLoginListener,
    val accessToken: String,
    val loginType: Int
) : GraphRequest.GraphJSONObjectCallback {

    override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
        try {
            if (null != obj) {
                val uid = userId
                val name = obj.optString("name")
                val gender = obj.optString("gender")
                // A missing "picture" or "data" object makes this chain throw, which lands in the
                // catch block and reports an error instead of a success.
                val picture =
                    obj.optJSONObject("picture").optJSONObject("data")
                        .optString("url")

                // The picture URL passed on is built from the user id alone, so it does not depend
                // on what the reply contains.
                val picture1 = "https://graph.facebook.com/$uid/picture?type=large"

                LogUtil.dev(
                    LoginThirdSdkManager.TAG, "GraphRequest.newMeRequest()    " +
                            "&& name = $name" +
                            " && gender = $gender" +
                            " && picture = $picture1"
                )

                callback.onLoginSuccess(
                    uid,
                    accessToken,
                    loginType,
                    name,
                    picture1
                )
            } else {
                LogUtil.dev(LoginThirdSdkManager.TAG, "getFbProfile()---   object = null")
                callback.onErrorCode(loginType)
            }
        } catch (e: Exception) {
            ErrorLogHelper.logError(e, "getFbProfile()---   Exception ", LoginThirdSdkManager.TAG)
            callback.onErrorCode(loginType)
            e.printStackTrace()
        }
    }
}
