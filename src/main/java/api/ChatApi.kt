package api

import com.maverick.base.proto.LobbyProto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Endpoints of the chat side: duo matching, contacts, activities, memories and feeds, the game
 * list, votes, name card links and message deletion.
 */
interface ChatApi {

    // ---- duo ----

    @FormUrlEncoded
    @POST("duo/UpdateCredits")
    suspend fun updateCredits(@Field("credits") credits: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("duo/UpdateIceBreaker")
    suspend fun updateIceBreaker(@Field("topics") topics: String): Response<LobbyProto.EnumResponse>

    /** The message of the answer is the number of credits left. */
    @GET("duo/Credits")
    suspend fun duoCredits(): Response<LobbyProto.EnumResponse>

    @POST("duo/Match")
    suspend fun duoMatch(): Response<LobbyProto.EnumResponse>

    @POST("duo/CancelMatch")
    suspend fun cancelDuoMatch(): Response<LobbyProto.EnumResponse>

    // ---- contacts ----

    @GET("/user/GetContacts")
    suspend fun getContactList(): Response<LobbyProto.UserList>

    /** Contacts of the phone book; those without a uid have no account yet. */
    @GET("/user/GetContacts")
    suspend fun getContactFriends(): Response<LobbyProto.UserList>

    // ---- activities ----

    @GET("user/ActivityList")
    suspend fun getUserActivity(@Query("limit") limit: Int): Response<LobbyProto.UserActivityListPB>

    /**
     * One page of activities after lastId (a null lastId is left out); pageType picks the kind of
     * activities (1 friend requests, 2 the others).
     */
    @GET("user/ActivityList")
    suspend fun getUserActivityList(
        @Query("limit") limit: Int,
        @Query("last_id") lastId: String?,
        @Query("forward") forward: Boolean = false,
        @Query("filter_type") pageType: Int = 0
    ): Response<LobbyProto.UserActivityListPB>

    @GET("user/ActivityList")
    suspend fun fetchUserActivityList(
        @Query("limit") limit: Int,
        @Query("last_id") lastId: String,
        @Query("forward") forward: Boolean,
        @Query("filter_type") type: Int
    ): Response<LobbyProto.UserActivityListPB>

    @GET("user/ActivityList")
    suspend fun fetchActivityList(
        @Query("limit") limit: Int,
        @Query("last_id") lastId: String,
        @Query("forward") forward: Boolean = false,
        @Query("filter_type") type: Int = 0
    ): Response<LobbyProto.UserActivityListPB>

    // ---- feeds ----

    /** Memories after feedId (empty for the first page). */
    @GET("feed/MemoryFeedList")
    suspend fun getFeeds(
        @Query("last_feed_id") feedId: String,
        @Query("limit") limit: Int
    ): Response<LobbyProto.FeedListPB>

    /** Feeds of the feed tab after feedId (empty for the first page); moreData tells if more follow. */
    @GET("feed/FeedList")
    suspend fun getFeedList(
        @Query("last_feed_id") feedId: String,
        @Query("limit") limit: Int
    ): Response<LobbyProto.FeedListPB>

    // ---- games, votes, links, messages ----

    @GET("room/GameList")
    suspend fun getGameList(): Response<LobbyProto.GameListPB>

    @GET("vote/VoteResult")
    suspend fun getVoteResult(@Query("program_id") programId: Int): Response<LobbyProto.VotePB>

    /** The options of vote [voteId], and the current user's earlier choice. */
    @GET("vote/Vote")
    suspend fun getVote(@Query("vote_id") voteId: Int): Response<LobbyProto.VotePB>

    /** Casts the current user's vote: [optionIds] comma separated, [others] the free-text answer. */
    @FormUrlEncoded
    @POST("vote/SubmitVote")
    suspend fun vote(
        @Field("vote_id") voteId: Int,
        @Field("option_ids") optionIds: String,
        @Field("others") others: String
    ): Response<LobbyProto.EnumResponse>

    /** The answer carries the link in its message and inviteLink. */
    @FormUrlEncoded
    @POST("web/GenerateLink")
    suspend fun generateNameCardLink(
        @Field("channel") channel: Int,
        @Field("src") src: String,
        @Field("identifier") identifier: String,
        @Field("venue") venue: String
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("user/DeleteChatMessage")
    suspend fun deleteMessage(
        @Field("chat_id") chatId: String,
        @Field("message_id") messageId: String
    ): Response<LobbyProto.EnumResponse>
}
