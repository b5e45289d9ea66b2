/*
 * Declares a Retrofit call that form-posts one data string to /Bulk and decodes the reply as an
 * HttpResponseListPB.
 */
package app.api

import com.maverick.base.proto.LobbyProto.HttpResponseListPB

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BulkApi {
    @FormUrlEncoded
    @POST("/Bulk")
    suspend fun postBulk(@Field("data") data: String?): Response<HttpResponseListPB>
}
