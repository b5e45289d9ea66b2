package com.maverick.base.http

/**
 * Short alias for the authenticated default API.
 */
object ApiServices {
    @get:JvmName("apiValue")
    val api = ApiService.defaultApi

    /** The same client under the other names callers use. */
    val apiService: ApiService get() = api
    val apiServices: ApiService get() = api
    val userApi: ApiService get() = api

    fun getApi(): ApiService = api
}
