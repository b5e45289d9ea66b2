package api

import com.maverick.base.http.ApiService

/*
 * Entry point to the app's server API for callers that reach it through the class name. Every
 * name below is the same authenticated client (ApiService.defaultApi, which refreshes the token
 * on a 401); ApiService combines all API groups, so each name serves every endpoint.
 */
object ApiClient {

    @get:JvmName("service")
    @JvmStatic
    val service: ApiService
        get() = ApiService.defaultApi

    @JvmStatic
    fun getService(): ApiService = ApiService.defaultApi

    @JvmStatic
    val api: ApiService
        get() = ApiService.defaultApi

    @get:JvmName("chatApi")
    @JvmStatic
    val chatApi: ApiService
        get() = ApiService.defaultApi

    @JvmStatic
    fun getChatApi(): ApiService = ApiService.defaultApi

    @JvmStatic
    val chatApiProvider: ApiService
        get() = ApiService.defaultApi

    @JvmStatic
    val provider: ApiService
        get() = ApiService.defaultApi
}
