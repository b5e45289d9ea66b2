/*
 * Retrofit form POSTs for Instagram linking. authenticateInstagram's leading-slash path resolves
 * from the host root, while disconnectInstagram's relative path resolves against the base URL.
 */
package app.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import com.maverick.base.proto.LobbyProto

import retrofit2.Response

interface ThirdPartyApi {
    @FormUrlEncoded
    @POST("third/DisconnectInstagram")
    suspend fun disconnectInstagram(@Field("option") option: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("/third/InstagramAuthentication")
    suspend fun authenticateInstagram(@Field("code") code: String): Response<LobbyProto.EnumResponse>
}
