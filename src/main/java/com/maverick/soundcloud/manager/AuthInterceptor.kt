/*
 * Adds a SoundCloud Authorization header to every outgoing OkHttp request, sends it on, and logs
 * the response code with the request URL before returning the response unchanged.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.thirdparty.soundcloud.SoundCloudAuth
import com.maverick.base.util.LogUtil

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()
        val authToken = SoundCloudAuth.Headers.authorization(SoundCloudModule.getService().getSoundCloudToken())


        // header() replaces any Authorization value the caller already set rather than adding a
        // second one.
        val request =
            originalRequest.newBuilder().header("Authorization", authToken).build()

        val proceed = chain.proceed(request)
        LogUtil.info(
            "SoundCloudPlaybackManager", ":111  code = " + proceed.code + " url = "
                    + originalRequest.url.toString()
        )
        return proceed
    }
}
