package com.maverick.base.http

/**
 * Short alias for the authenticated default API.
 */
object ApiServices {
    val api = ApiService.defaultApi
}
