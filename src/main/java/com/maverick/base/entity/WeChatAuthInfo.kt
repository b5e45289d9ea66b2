/*
 * Mutable holder for an access token, its expiry, refresh token, openid, scope, and an error code
 * and message.
 */
package com.maverick.base.entity

class WeChatAuthInfo(
        var access_token: String?,
        var expires_in: Long,
        var refresh_token: String?,
        var openid: String?,
        var scope: String?,
        var errcode: Int,
        var errmsg: String?
)
