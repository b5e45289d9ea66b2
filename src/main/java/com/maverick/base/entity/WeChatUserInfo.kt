/*
 * Constructor-built user record in which only nickname is non-null; openid and headimgurl may be
 * null.
 */
package com.maverick.base.entity

class WeChatUserInfo(
        var openid: String?,
        var nickname: String,
        var headimgurl: String?
)
