/*
 * Declares two Retrofit GETs that send an authorization code or a refresh token and decode an
 * EnumResponse; both parameters are non-null and always sent.
 */
package app.api

import com.maverick.base.proto.LobbyProto.EnumResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface OAuthApi {

    @GET("oauth/Token")
    suspend fun getOAuthToken(@Query("code") code: String): Response<EnumResponse>

    @GET("oauth/RefreshToken")
    suspend fun refreshOAuthToken(@Query("refresh_token") refresh_token: String): Response<EnumResponse>
}
