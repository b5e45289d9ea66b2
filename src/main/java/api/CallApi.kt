package api

import com.maverick.base.proto.LobbyProto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Calling endpoints: binding the phone used for calls, finding a user by phone number, asking a
 * user into a room and muting a friend's daily call.
 */
interface CallApi {

    /** Sends the binding code to the phone by SMS, or by a voice call when voice is true. */
    @GET("/user/BindPhone")
    suspend fun sendBindPhoneSmsVerification(
        @Query("location") location: String,
        @Query("phone_number") phone: String,
        @Query("voice") voice: Boolean
    ): Response<LobbyProto.EnumResponse>

    /** The user of the answer is the account registered with this phone number. */
    @GET("user/UserByPhone")
    suspend fun getUserByPhone(@Query("phone_number") phoneNumber: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/RoomRequest")
    suspend fun requestGameRoom(@Field("user_id") userId: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("follow/MuteDailyCall")
    suspend fun muteDailyCall(
        @Field("uid") uid: String,
        @Field("mute") mute: Boolean
    ): Response<LobbyProto.EnumResponse>
}
