/*
 * Declares Retrofit calls for following, muting, searching and listing users, where most return a
 * UserList and the rest an EnumResponse. Paths that start with a slash resolve against the root of
 * the base URL's host, while the others resolve beneath the base URL's own path.
 */
package app.api

import com.maverick.base.proto.LobbyProto.EnumResponse
import com.maverick.base.proto.LobbyProto.UserList

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FollowApi {

    @FormUrlEncoded
    @POST("/follow/UnFollow")
    suspend fun unfollow(@Field("followee_id") followee_id: String?): Response<UserList>

    @FormUrlEncoded
    @POST("/follow/Mute")
    suspend fun mute(@Field("uid") followee_id: String?,@Field("mute") mute:Boolean): Response<EnumResponse>

    @FormUrlEncoded
    @POST("/follow/Follow")
    suspend fun follow(
        @Field("followee_ids") followee_ids: String?,
        @Field("confirmed") confirmed: Boolean
    ): Response<UserList>

    @FormUrlEncoded
    @POST("follow/AcceptAllFollowRequest")
    suspend fun acceptAllFollowRequests(@Field("request_user_ids") request_user_ids: String?):Response<UserList>

    @FormUrlEncoded
    @POST("follow/RemoveFollower")
    suspend fun removeFollower(@Field("follower_id") follower_id: String?): Response<EnumResponse>

    @GET("/follow/SearchUser")
    suspend fun searchUser(
        @Query("q") q: String?
    ): Response<UserList>

    @GET("follow/SearchFriend")
    suspend fun searchFriend(
        @Query("q") q: String?
    ): Response<UserList>

    /**
     * A null last_follow_timestamp is omitted from the query, so the request then carries only uid
     * and limit.
     */
    @GET("/follow/FollowerList")
    suspend fun getFollowerList(
        @Query("uid") uid: String?,
        @Query("limit") limit: Int,
        @Query("last_follow_timestamp") last_follow_timestamp: Long?
    ): Response<UserList>

    @GET("/follow/FollowingList")
    suspend fun getFollowingList(
        @Query("uid") uid: String?,
        @Query("limit") limit: Int,
        @Query("last_follow_timestamp") last_follow_timestamp: Long?
    ): Response<UserList>

    @GET("follow/MutualFriends")
    suspend fun getMutualFriends(
        @Query("uid") uid: String?,
        @Query("limit") limit: Int,
        @Query("page_num") page_num: Int
    ): Response<UserList>

    /**
     * Unlike the follower and following lists, last_follow_timestamp here is a non-null Long, so
     * it is always sent.
     */
    @GET("/follow/MuteList")
    suspend fun getMuteList(
        @Query("limit") limit: Int,
        @Query("last_follow_timestamp") last_follow_timestamp: Long
    ): Response<UserList>
}
