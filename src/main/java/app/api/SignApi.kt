/*
 * Two Retrofit GET calls returning Call; their leading-slash paths resolve from the host root,
 * ignoring any base-URL path.
 */
package app.api

import retrofit2.http.GET

import com.maverick.base.proto.LobbyProto

import retrofit2.Call

interface SignApi {
    @GET("/sign/QNProfile")
    fun fetchQnProfile(): Call<LobbyProto.SignPB>

    @GET("/sign/QNRemark")
    fun fetchQnRemark(): Call<LobbyProto.SignPB>
}
