package com.maverick.base.thirdparty.soundcloud

/**
 * How the SoundCloud API expects the user's access token: in the Authorization header as
 * "OAuth <token>".
 */
object SoundCloudAuth {

    private const val OAUTH_PREFIX = "OAuth "

    object Headers {
        /** The Authorization header value for [accessToken]. */
        @JvmStatic
        fun authorization(accessToken: String): String = OAuthTokenBuilder.buildOAuthToken(accessToken)
    }

    object OAuthTokenBuilder {
        /** "OAuth <token>"; a value that already has the prefix is returned as it is. */
        @JvmStatic
        fun buildOAuthToken(accessToken: String): String =
            if (accessToken.startsWith(OAUTH_PREFIX)) accessToken else OAUTH_PREFIX + accessToken
    }
}
