package com.maverick.base.thirdparty.soundcloud

import android.content.Context
import com.maverick.base.AppEnvConfig
import com.maverick.base.thirdparty.soundcloud.utils.HttpLoggingInterceptor
import com.maverick.base.util.AppPrefs
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit clients of the SoundCloud API (HTTP cache in the app's cache folder). Every request carries the stored access token
 * ("Authorization: OAuth <token>"); on a 401 SoundCloudTokenAuthenticator fetches a new token
 * from the app's server and retries.
 *
 * The API addresses are settings: the system properties `app.soundcloud.url` (public API) and
 * `app.soundcloud.partnerUrl` (partner API); unset, they are the paths `soundcloud/` and
 * `soundcloud-partner/` of the app's own server (AppEnvConfig.baseUrl).
 */
class SoundCloudApi private constructor(retrofit: Retrofit) {

    val service: SoundCloudService = retrofit.create(SoundCloudService::class.java)

    val partnerService: SoundCloudPartnerService = retrofit.create(SoundCloudPartnerService::class.java)

    /** [partner] selects the partner API address instead of the public one. */
    class Builder(private val context: Context, private val partner: Boolean) {

        fun build(): SoundCloudApi {
            val client = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val token = AppPrefs.getSoundCloudAccessToken()
                    val request = if (token.isEmpty()) {
                        chain.request()
                    } else {
                        chain.request().newBuilder()
                            .header("Authorization", SoundCloudAuth.Headers.authorization(token))
                            .build()
                    }
                    chain.proceed(request)
                }
                .addInterceptor(HttpLoggingInterceptor())
                .authenticator(SoundCloudTokenAuthenticator())
                .cache(Cache(File(context.cacheDir, CACHE_DIR), CACHE_BYTES))
                .build()
            val retrofit = Retrofit.Builder()
                .baseUrl(if (partner) partnerUrl() else apiUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            return SoundCloudApi(retrofit)
        }
    }

    companion object {
        private const val TIMEOUT_SECONDS = 15L
        private const val CACHE_DIR = "soundcloud_http"
        private const val CACHE_BYTES = 5L * 1024 * 1024

        private fun setting(name: String): String? =
            System.getProperty(name)?.trim()?.takeIf { it.isNotEmpty() }

        private fun withSlash(url: String) = if (url.endsWith("/")) url else "$url/"

        fun apiUrl(): String = withSlash(setting("app.soundcloud.url") ?: AppEnvConfig.baseUrl + "soundcloud/")

        fun partnerUrl(): String =
            withSlash(setting("app.soundcloud.partnerUrl") ?: AppEnvConfig.baseUrl + "soundcloud-partner/")
    }
}
