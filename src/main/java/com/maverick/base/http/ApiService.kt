/*
 * Merges many API interfaces into one Retrofit service type and builds three shared clients of it
 * when the companion object is first used. defaultApi and gsonApi carry the token authenticator,
 * so a challenged call can be retried after a refresh, while noAuthApi has none. gsonApi decodes
 * JSON; the other two use protobuf.
 */
package com.maverick.base.http

import api.AuthApi
import api.CallApi
import api.ChatApi
import app.api.BulkApi
import app.api.FeedRequestApi
import app.api.FollowApi
import app.api.GroupApi
import app.api.OAuthApi
import app.api.PaymentApi
import app.api.RoomApi
import api.SettingsApi
import app.api.SignApi
import app.api.StickerApi
import app.api.ThirdPartyApi
import app.api.UserApi
import app.api.WebApi
import com.maverick.base.AppEnvConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

interface ApiService :
    UserApi,
    AuthApi,
    SignApi,
    ChatApi,
    CallApi,
    RoomApi,
    GroupApi,
    ThirdPartyApi,
    WebApi,
    StickerApi,
    FeedRequestApi,
    SettingsApi,
    OAuthApi,
    BulkApi,
    FollowApi,
    PaymentApi {

    companion object {
        /**
         * Names the JVM getter defaultApi so it does not clash with the explicit getDefaultApi()
         * below, which would otherwise have the same JVM signature.
         */
        @get:JvmName("defaultApi")
        val defaultApi: ApiService =
            RetrofitHelper.createRetrofit(baseUrl = AppEnvConfig.baseUrl, authenticator = RetrofitHelper.tokenAuthenticator)
                .create(ApiService::class.java)

        /** The default client, for callers that ask for it by a getter. */
        fun getDefaultApi(): ApiService = defaultApi

        fun getInstance(): ApiService = defaultApi

        fun get(): ApiService = defaultApi

        /**
         * Built without an authenticator, so a challenge on a call made through it, including the
         * refresh calls TokenAuthenticator makes, is never handed to an authenticator.
         */
        val noAuthApi: ApiService =
            RetrofitHelper.createRetrofit(baseUrl = AppEnvConfig.baseUrl, authenticator = null)
                .create(ApiService::class.java)

        //retrofit中添加json转换
        val gsonApi: ApiService = Retrofit.Builder()
            .client(RetrofitHelper.createClient(60, 60, 120, RetrofitHelper.tokenAuthenticator))
            .addConverterFactory(GsonConverterFactory.create())
            .apply {
                // The base URL is set only when present, the same check as in
                // RetrofitHelper.createRetrofit.
                val url = AppEnvConfig.baseUrl
                if (!url.isNullOrEmpty()) {
                    baseUrl(url)
                }
            }
            .build()
            .create(ApiService::class.java)
    }
}
