/*
 * Lets OkHttp answer an authentication challenge on SoundCloud requests by fetching a fresh access
 * token from the app's API and retrying the request once. authenticate stores the token and the
 * guest flag, then returns a copy of the failed request with a new Authorization header. Returning
 * null makes OkHttp stop and hand back the failed response.
 */
package com.maverick.base.thirdparty.soundcloud

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.contacts.putUserFlag
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class SoundCloudTokenAuthenticator : Authenticator {

  override fun authenticate(route: Route?, response: Response): Request? {
    // A 401 after a refresh already tried means the new token is refused too; give up.
    if (response.priorResponse != null) return null
    // Authenticator is a synchronous callback, so runBlocking holds OkHttp's thread until the
    // token call finishes.
    return runBlocking {
      LogUtil.info(TAG, "authenticate: ")
      when (val apiResult =
        processApiResponse(ApiServices.api.getSoundcloudAccessToken())) {
        is ApiResult.Success -> {
          LogUtil.info(TAG, "authenticate: success")
          val data: LobbyProto.OAuthPB = apiResult.data
          AppPrefs.setSoundCloudAccessToken(data.accessToken)
          putUserFlag("sound_cloud_is_guest_", data.isGuest)
          response
              .request
              .newBuilder()
              .header("Authorization", SoundCloudAuth.OAuthTokenBuilder.buildOAuthToken(data.accessToken))
              .build()
        }
        is ApiResult.Failure -> {
          LogUtil.info(TAG, "authenticate: failure ")
          null
        }
      }
    }
  }

  companion object {
    val TAG = javaClass.canonicalName
  }
}
