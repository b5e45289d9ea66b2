package api

import com.maverick.base.proto.LobbyProto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Endpoints behind the settings and the people lists: A/B test flags, muted users, followers and
 * followings, follow requests, the user search, the contact upload and the image check report.
 */
interface SettingsApi {

    /** The message of the answer holds the flags as JSON. */
    @GET("user/GetABTestFlags")
    suspend fun getABTestFlags(): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("/follow/Mute")
    suspend fun muteUser(
        @Field("uid") userId: String,
        @Field("mute") mute: Boolean
    ): Response<LobbyProto.EnumResponse>

    /** One page of muted users older than lastTimestamp. */
    @GET("/follow/MuteList")
    suspend fun getMutedUsers(
        @Query("limit") limit: Int,
        @Query("last_follow_timestamp") lastTimestamp: Long
    ): Response<LobbyProto.UserList>

    /** A null lastTimestamp (first page) is left out of the query. */
    @GET("/follow/FollowerList")
    suspend fun getFollowers(
        @Query("uid") uid: String?,
        @Query("limit") limit: Int,
        @Query("last_follow_timestamp") lastTimestamp: Long?
    ): Response<LobbyProto.UserList>

    @GET("/follow/FollowingList")
    suspend fun getFollowings(
        @Query("uid") uid: String?,
        @Query("limit") limit: Int,
        @Query("last_follow_timestamp") lastTimestamp: Long?
    ): Response<LobbyProto.UserList>

    /** userIds are joined with commas; the answer lists the users whose requests were accepted. */
    @FormUrlEncoded
    @POST("follow/AcceptAllFollowRequest")
    suspend fun acceptAllFollowRequest(@Field("request_user_ids") userIds: String): Response<LobbyProto.UserList>

    @GET("/follow/SearchUser")
    suspend fun searchUsers(@Query("q") q: String): Response<LobbyProto.UserList>

    /** Sends the phone book as JSON; the answer lists the contacts that have an account. */
    @FormUrlEncoded
    @POST("/user/ContactsSorted")
    suspend fun uploadContacts(@Field("contact_list") contacts: String): Response<LobbyProto.UserList>

    /** Reports that the thumbnail of this video was uploaded for the image check in this room. */
    @FormUrlEncoded
    @POST("room/Rekognition")
    suspend fun reportRekognition(
        @Field("room_id") roomId: String,
        @Field("video_id") videoId: String
    ): Response<LobbyProto.EnumResponse>
}
