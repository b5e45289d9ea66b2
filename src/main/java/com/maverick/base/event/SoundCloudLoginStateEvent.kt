/*
 * Login state holder; isLogin defaults true only for a non-null, non-empty token.
 */
package com.maverick.base.event

data class SoundCloudLoginStateEvent(val accessToken: String? = "", val isLogin: Boolean = !accessToken.isNullOrEmpty())
