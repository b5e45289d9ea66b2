/*
 * Builds the OkHttp clients and Retrofit instances behind ApiService, and supplies the
 * authenticator used when a request is challenged. Every client created here gets the interceptors
 * of the shared httpUtils, so replacing httpUtils affects only clients built afterwards.
 * TokenAuthenticator fetches new credentials through ApiService.noAuthApi and stores them through
 * AccountManager. It then returns the challenged request with a Bearer header and an RID
 * recomputed for the new token.
 */
package com.maverick.base.http

import com.maverick.base.AppEnvConfig
import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import app.event.ShowOthersLoginMyAccountWinEvent
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.ConnectionPool
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.protobuf.ProtoConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitHelper {

    val tokenAuthenticator = TokenAuthenticator()
    var httpUtils: HttpUtils = HttpUtils()

    class TokenAuthenticator : Authenticator {

        // runBlocking keeps the refresh synchronous because OkHttp expects the retried request, or
        // null, as the return value on the calling thread.
        override fun authenticate(route: Route?, response: Response): Request? = runBlocking {
                // A prior response means this request is already a retry, so stopping here
                // prevents an endless refresh loop; returning null lets the challenged response
                // reach the caller.
                if (response.priorResponse != null) return@runBlocking null

                val user = AccountManager.getCurrentUser()
                // A blank authToken falls back to the refresh token; otherwise the stored
                // authToken is exchanged.
                val call = if (user.authToken.isBlank()) {
                    ApiService.noAuthApi.refreshOAuthToken(user.refreshToken)
                } else {
                    ApiService.noAuthApi.getOAuthToken(user.authToken)
                }

                when (val apiResult = processApiResponse(call)) {
                    is ApiResult.Success<*> -> {
                        // A success is cast to EnumResponse, and its oauth field is handed to
                        // AccountManager.
                        val enumResponse = apiResult.data as LobbyProto.EnumResponse
                        val newUser = AccountManager.updateOAuth(enumResponse.oauth)
                        // Rebuilding from the challenged request keeps its method, URL and body.
                        // The RID is computed after updateOAuth, from whatever accessToken the
                        // current user holds at that point.
                        response.request.newBuilder()
                            .header("Authorization", "Bearer " + newUser.accessToken)
                            .header("RID", getRequestRid(response.request))
                            .build()
                    }
                    is ApiResult.Failure -> {
                        LogUtil.error("authenticate()---  token refresh failed", apiResult.error)
                        // Only a NetworkError with code 401 posts the login-window event, but
                        // every failure returns null.
                        if ((apiResult.error as? Errors.NetworkError)?.code == 401) {
                            RxBus.getInstance()
                                .post(ShowOthersLoginMyAccountWinEvent(3))
                        }
                        null
                    }
                }
            }

        // Chooses query or form parameters the same way HeaderInterceptor does, but signs with
        // accessToken.
        private fun getRequestRid(request: Request): String {
            val user = AccountManager.getCurrentUser()
            val httpUrl = request.url
            val queryParams = if ("GET" == request.method) {
                HttpUtils.buildSignFromUrl(httpUrl)
            } else {
                val body: RequestBody? = request.body
                val formBody = if (body is FormBody) body else null
                if (formBody != null) {
                    HttpUtils.buildSignFromForm(formBody)
                } else {
                    null
                }
            }

            return HttpUtils.buildSignature(user.accessToken, httpUrl.encodedPath, queryParams)
        }
    }

    //创建OkHttpClient
    fun createClient(
        readTimeout: Long,
        connectTimeout: Long,
        writeTimeout: Long,
        authenticator: Authenticator?
    ): OkHttpClient {
        // Application interceptors run in the order added: the primary interceptor of httpUtils,
        // Sentry, then the debug logger, which therefore sees requests as the earlier ones left
        // them. The fallback interceptor is a network interceptor, so it runs on each network
        // attempt, including authenticator retries. The pool keeps up to 32 idle connections for 5
        // minutes.
        val b: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .addInterceptor(httpUtils.primaryInterceptor)
            .addInterceptor(SentryOkHttpInterceptor())
            .addNetworkInterceptor(httpUtils.fallbackInterceptor)
            .retryOnConnectionFailure(true)
            .connectionPool(ConnectionPool(32, 5, TimeUnit.MINUTES))
            .dns(CustomDns())
        if (authenticator != null) {
            b.authenticator(authenticator)
        }
        if (AppEnvConfig.debugMode) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            b.addInterceptor(loggingInterceptor)
        }
        return b.build()
    }

    //创建Retrofit
    fun createRetrofit(baseUrl: String?, authenticator: Authenticator? = null): Retrofit {
        // The arguments are the read, connect and write timeouts in seconds: 60, 60 and 120.
        val retrofit = Retrofit.Builder()
            .client(createClient(60, 60, 120, authenticator))
            .addConverterFactory(ProtoConverterFactory.create())
        if (!baseUrl.isNullOrEmpty()) {
            retrofit.baseUrl(baseUrl)
        }

        return retrofit.build()
    }
}
