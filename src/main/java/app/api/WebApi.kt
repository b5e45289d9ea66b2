/*
 * Declares the Retrofit calls for web-backed features: share links, inviter info, tooltips,
 * community culture, and the account deletion and reactivation pages. Most calls take only a scene
 * string or nothing and answer with the generic EnumResponse. Four methods post to the same
 * web/GenerateLink endpoint with different field sets, and the caller must check each Response for
 * its status.
 */
package app.api

import com.maverick.base.proto.LobbyProto

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WebApi {
    @GET("web/RoomShare")
    suspend fun getRoomShareLink(@Query("scene") scene: String): Response<LobbyProto.EnumResponse>

    @GET("web/GetInviterInfo")
    suspend fun getInviterInfo(@Query("scene") scene: String): Response<LobbyProto.EnumResponse>

    @GET("web/GroupShare")
    suspend fun getGroupShareLink(@Query("scene") scene: String): Response<LobbyProto.EnumResponse>

    @GET("web/LobbyWebTooltip")
    suspend fun getLobbyWebTooltip(): Response<LobbyProto.EnumResponse>

    /**
     * A GET to web/SignCommunityCulture. postSignCommunityCulture posts to the same path with a
     * param field.
     */
    @GET("web/SignCommunityCulture")
    suspend fun signCommunityCulture(): Response<LobbyProto.EnumResponse>

    /**
     * Each GenerateLink variant sends src and channel plus its own keys. Null fields are left out
     * of the form body.
     */
    @FormUrlEncoded
    @POST("web/GenerateLink")
    suspend fun generateVenueLink(
        @Field("src") src: String,
        @Field("channel") channel: Int,
        @Field("identifier") identifier: String,
        @Field("venue") venue: String
    ): Response<LobbyProto.EnumResponse>


    /**
     * room_id and group_id are nullable and dropped when null, while youtube and identifier are
     * always sent.
     */
    @FormUrlEncoded
    @POST("web/GenerateLink")
    suspend fun generateYoutubeLink(
        @Field("src") src: String,
        @Field("channel") channel: Int,
        @Field("identifier") identifier: String,
        @Field("room_id") roomId: String?,
        @Field("group_id") groupId: String?,
        @Field("youtube") youtube: String
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("web/GenerateLink")
    suspend fun generateFeedVoteLink(
        @Field("src") src: String,
        @Field("channel") channel: Int,
        @Field("feed_id") feedId: String?,
        @Field("vote_question") voteQuestion: String?
    ): Response<LobbyProto.EnumResponse>

    /**
     * identifier2 goes out as room_id and identifier3 as group_id. group_id is left out when null.
     */
    @FormUrlEncoded
    @POST("web/GenerateLink")
    suspend fun generateGroupLink(
        @Field("src") src: String,
        @Field("channel") channel: Int,
        @Field("identifier") identifier: String,
        @Field("room_id") identifier2: String,
        @Field("group_id") identifier3: String?
    ): Response<LobbyProto.EnumResponse>

    /**
     * Answers with a VoteShareDataPB instead of the generic EnumResponse.
     */
    @GET("web/GetShareData")
    suspend fun getShareData(@Query("scene") scene: String): Response<LobbyProto.VoteShareDataPB>

    @GET("web/CommunityCulture")
    suspend fun getCommunityCulture(): Response<LobbyProto.EnumResponse>

    @GET("web/DeleteAccountPage")
    suspend fun getDeleteAccountPage(): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("web/SignCommunityCulture")
    suspend fun postSignCommunityCulture(@Field("param") param: String): Response<LobbyProto.EnumResponse>

    @GET("web/ReactivatePage")
    suspend fun getReactivatePage(): Response<LobbyProto.EnumResponse>
}
