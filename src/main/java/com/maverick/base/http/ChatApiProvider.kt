package com.maverick.base.http


/*
 * The app's server API for callers that reach it as ChatApiProvider.instance (or .api,
 * getInstance()): the authenticated client ApiService.defaultApi, which serves every endpoint.
 */
object ChatApiProvider {

    @get:JvmName("instance")
    @JvmStatic
    val instance: ApiService
        get() = ApiService.defaultApi

    @JvmStatic
    fun getInstance(): ApiService = ApiService.defaultApi

    @JvmStatic
    val api: ApiService
        get() = ApiService.defaultApi
}
