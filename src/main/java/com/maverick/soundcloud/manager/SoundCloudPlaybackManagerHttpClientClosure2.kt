/*
 * Builds a new OkHttpClient on each call, with 10-second connect, write and read timeouts, logging
 * and Sentry interceptors, and a token authenticator that OkHttp consults on authentication
 * challenges.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.soundcloud.SoundCloudTokenAuthenticator
import com.maverick.base.thirdparty.soundcloud.utils.HttpLoggingInterceptor
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

internal object SoundCloudPlaybackManagerHttpClientClosure2 : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor())
            .addInterceptor(SentryOkHttpInterceptor())
            .authenticator(SoundCloudTokenAuthenticator())
            .apply {
                // Adds a second logger at network level, which sees requests as sent over the
                // wire, and appends the auth interceptor after Sentry, since application
                // interceptors run in the order they were added.
                addNetworkInterceptor(HttpLoggingInterceptor())
                addInterceptor(AuthInterceptor())
            }
            .build()
    }
}
