/*
 * Declares the room endpoints for a Retrofit client, which generates the implementation and turns
 * each call into one HTTP request. GET methods carry their arguments as URL query parameters, and
 * methods marked @FormUrlEncoded send theirs as form fields in a POST body. All paths are
 * relative, so they resolve against the base URL of whichever Retrofit instance creates this
 * interface. Every method except searchYoutube is a suspend function returning Response. A non-2xx
 * status therefore comes back as a Response to check with isSuccessful rather than as an
 * exception, while network failures still throw. Bodies are built by the converter registered on
 * that Retrofit instance.
 */
package app.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import com.maverick.base.entity.youtube.YtSearchListResponse
import com.maverick.base.entity.youtube.YtSearchVideo
import com.maverick.base.proto.LobbyProto

import retrofit2.Call
import retrofit2.Response

interface RoomApi {
    /**
     * Pages by offset and limit, whereas fetchHistoryList and fetchSeatsList take a last_timestamp
     * or last_seq_id value instead.
     */
    @GET("room/HistoryMediaList")
    suspend fun fetchHistoryMediaList(
        @Query("user_id") userId: String,
        @Query("room_id") roomId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Response<LobbyProto.RoomActivityPB>

    /**
     * The whole payload goes in one form field, param, which Retrofit URL-encodes; the caller has
     * to serialize anything structured into that string first, as for forcePromoteSpeaker and
     * forcePromoteHost.
     */
    @FormUrlEncoded
    @POST("room/NewbieJoin")
    suspend fun joinAsNewbie(@Field("param") param: String): Response<LobbyProto.RoomPB>

    /**
     * seq_id and queue are sent as plain strings and media_type as its decimal text; the body is
     * parsed as a MediaItemPB, the same type returned by bumpMediaItem, moveSuggestToPlaylist and
     * addToList.
     */
    @FormUrlEncoded
    @POST("room/TryPlayMedia")
    suspend fun tryPlayMedia(
        @Field("seq_id") seqId: String,
        @Field("media_type") mediaType: Int,
        @Field("queue") queue: String
    ): Response<LobbyProto.MediaItemPB>

    /**
     * The Boolean is written into the form body as the text true or false.
     */
    @FormUrlEncoded
    @POST("room/LockItOnMySide")
    suspend fun lockSeat(@Field("lock") lock: Boolean): Response<LobbyProto.SeatPB>

    @FormUrlEncoded
    @POST("room/Bump")
    suspend fun bumpMediaItem(
        @Field("media_type") mediaType: Int,
        @Field("seq_id") seqId: String
    ): Response<LobbyProto.MediaItemPB>

    @FormUrlEncoded
    @POST("room/ApplyToSpeakAccept")
    suspend fun acceptSpeakApplication(@Field("user_id") userId: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/KnockApplyConfirm")
    suspend fun confirmKnockApply(
        @Field("room_id") roomId: String,
        @Field("applicant_id") applicantId: String,
        @Field("message_id") messageId: String
    ): Response<LobbyProto.EnumResponse>

    /**
     * Both values go in the URL query; disable_team_up takes an Int, so passing 1 sends
     * disable_team_up=1, not true.
     */
    @GET("room/SwitchRoomPrivacy")
    suspend fun switchRoomPrivacy(
        @Query("room_privacy") roomPrivacy: Int,
        @Query("disable_team_up") disableTeamUp: Int
    ): Response<LobbyProto.EnumResponse>

    @GET("room/FriendsPlayingListV2")
    suspend fun fetchFriendsPlayingList(): Response<LobbyProto.FriendsPlayingListPB>

    @FormUrlEncoded
    @POST("room/MoveSuggestToPlaylist")
    suspend fun moveSuggestToPlaylist(
        @Field("media_type") mediaType: Int,
        @Field("seq_id") seqId: String
    ): Response<LobbyProto.MediaItemPB>

    @FormUrlEncoded
    @POST("room/UpdateRoomTitle")
    suspend fun updateRoomTitle(
        @Field("title") title: String,
        @Field("limit") limit: Int
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/RoomSpeakInviteAccept")
    suspend fun acceptRoomSpeakInvite(@Field("room_id") roomId: String): Response<LobbyProto.EnumResponse>

    /**
     * Pages with a Long cursor, last_seq_id, plus a page size.
     */
    @GET("room/SeatsList")
    suspend fun fetchSeatsList(
        @Query("last_seq_id") lastSeqId: Long,
        @Query("limit") limit: Int
    ): Response<LobbyProto.SeatsListPB>

    /**
     * roomId may be null, and Retrofit skips a null field, so the body then carries only user_id.
     */
    @FormUrlEncoded
    @POST("room/Poke")
    suspend fun pokeUser(
        @Field("user_id") userId: String,
        @Field("room_id") roomId: String?
    ): Response<LobbyProto.EnumResponse>

    @GET("room/Takeover")
    suspend fun takeoverRoom(@Query("limit") limit: Int): Response<LobbyProto.RoomPB>

    /**
     * Shares the room/Screenshot path with sendScreenshot: this GET reads a UserList, while
     * sendScreenshot is a form POST carrying the room id in the body.
     */
    @GET("room/Screenshot")
    suspend fun fetchScreenshotUsers(@Query("room_id") roomId: String): Response<LobbyProto.UserList>

    @GET("room/playing")
    suspend fun fetchPlaying(@Query("limit") limit: Int): Response<LobbyProto.EnumResponse>

    /**
     * seatId and invited are nullable, and Retrofit leaves a null query parameter out of the URL,
     * so with both null only the other six parameters are sent.
     */
    @GET("room/Join")
    suspend fun joinRoom(
        @Query("room_id") roomId: String,
        @Query("seat_type") seatType: Int,
        @Query("seat_id") seatId: Int?,
        @Query("invited") invited: Int?,
        @Query("enter_source") enterSource: String,
        @Query("enter_activity") enterActivity: String,
        @Query("join_scene") joinScene: Int,
        @Query("limit") limit: Int
    ): Response<LobbyProto.RoomPB>

    @GET("room/HistoryDetail")
    suspend fun fetchHistoryDetail(
        @Query("user_id") userId: String,
        @Query("room_id") roomId: String
    ): Response<LobbyProto.HistoryPB>

    /**
     * Takes the same four parameters and MediaListPB response as fetchSuggestedList; forward is
     * sent as true or false, and last_id as a plain string.
     */
    @GET("room/UpNextList")
    suspend fun fetchUpNextList(
        @Query("media_type") mediaType: Int,
        @Query("forward") forward: Boolean,
        @Query("limit") limit: Int,
        @Query("last_id") lastId: String
    ): Response<LobbyProto.MediaListPB>

    /**
     * eventData is placed in the query string, so Retrofit URL-encodes it and its length counts
     * toward the URL.
     */
    @GET("room/Leave")
    suspend fun leaveRoom(@Query("event_data") eventData: String): Response<LobbyProto.EnumResponse>

    /**
     * user_ids and chat_messages are each a single String field, so callers must join or serialize
     * them before the call; Retrofit only URL-encodes the result.
     */
    @FormUrlEncoded
    @POST("room/FlagInappropriate")
    suspend fun flagInappropriate(
        @Field("user_ids") userIds: String,
        @Field("report_type") reportType: Int,
        @Field("report_desc") reportDesc: String,
        @Field("chat_messages") chatMessages: String
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/InviteToSpeak")
    suspend fun inviteToSpeak(@Field("user_id") userId: String): Response<LobbyProto.EnumResponse>

    @GET("room/RTCToken")
    suspend fun fetchRtcToken(@Query("room_id") roomId: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/ClearUpNext")
    suspend fun clearUpNext(@Field("media_type") mediaType: Int): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/SetRoomBackground")
    suspend fun setRoomBackground(@Field("background") background: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/YoutubeRekognition")
    suspend fun recognizeYoutubeVideo(
        @Field("room_id") roomId: String,
        @Field("video_id") videoId: String
    ): Response<LobbyProto.EnumResponse>

    /**
     * The one non-suspend method here. It returns a Call that does nothing until the caller runs
     * execute (blocking) or enqueue (callback), and a Call can run only once, so a retry needs
     * clone(). It shares room/YouTubeSearch with searchTrendingYoutube but sends chart and
     * pageToken instead of trending.
     */
    @GET("room/YouTubeSearch")
    fun searchYoutube(
        @Query("chart") chart: String,
        @Query("pageToken") pageToken: String
    ): Call<YtSearchListResponse>

    @GET("room/RoomInfo")
    suspend fun fetchRoomInfo(
        @Query("room_id") roomId: String,
        @Query("limit") limit: Int
    ): Response<LobbyProto.RoomPB>

    @GET("room/RecommendRoomList")
    suspend fun fetchRecommendedRooms(): Response<LobbyProto.FriendsPlayingListPB>

    /**
     * A bare POST with no form fields, so Retrofit sends it with an empty request body.
     */
    @POST("room/TryScreenSharing")
    suspend fun tryScreenSharing(): Response<LobbyProto.EnumResponse>

    /**
     * item is one String field, so a structured item has to be serialized by the caller.
     */
    @FormUrlEncoded
    @POST("room/AddToList")
    suspend fun addToList(@Field("item") item: String): Response<LobbyProto.MediaItemPB>

    @GET("room/TrendingPlaylists")
    suspend fun fetchTrendingPlaylists(): Response<LobbyProto.PlaylistListPB>

    @FormUrlEncoded
    @POST("room/InviteUser")
    suspend fun inviteUser(
        @Field("user_id") userId: String,
        @Field("room_id") roomId: String
    ): Response<LobbyProto.EnumResponse>

    @GET("room/PushOnclickAction")
    suspend fun pushOnclickAction(
        @Query("push_type") pushType: Int,
        @Query("user_id") userId: String
    ): Response<LobbyProto.EnumResponse>

    /**
     * The phone number travels in the form body rather than the URL; kickCall uses the same field.
     */
    @FormUrlEncoded
    @POST("room/CallUserOutLobby")
    suspend fun callUserOutsideLobby(@Field("phone_number") phoneNumber: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/PromoteHost")
    suspend fun promoteHost(@Field("user_id") userId: String): Response<LobbyProto.EnumResponse>

    /**
     * Uses the same path as searchYoutube, but sends only trending, as true or false, and suspends
     * instead of returning a Call.
     */
    @GET("room/YouTubeSearch")
    suspend fun searchTrendingYoutube(@Query("trending") trending: Boolean): Response<YtSearchListResponse>

    @FormUrlEncoded
    @POST("room/ForcePromoteSpeaker")
    suspend fun forcePromoteSpeaker(@Field("param") param: String): Response<LobbyProto.EnumResponse>

    /**
     * Same endpoint as fetchRoomSpeakApplyList, which omits last_timestamp; here the Long is
     * always sent.
     */
    @GET("room/RoomSpeakApplyList")
    suspend fun fetchRoomSpeakApplyListSince(
        @Query("room_id") roomId: String,
        @Query("limit") limit: Int,
        @Query("last_timestamp") lastTimestamp: Long
    ): Response<LobbyProto.RoomSpeakApplyListPB>

    @FormUrlEncoded
    @POST("room/RemoveFromSuggested")
    suspend fun removeFromSuggested(
        @Field("media_type") mediaType: Int,
        @Field("seq_id") seqId: String
    ): Response<LobbyProto.EnumResponse>

    @GET("room/VideoInfo")
    suspend fun fetchVideoInfo(@Query("video_id") videoId: String): Response<YtSearchVideo>

    /**
     * A null gameId drops game_id from the URL, while matchGame requires one. The Kotlin parameter
     * privacy maps to the query key private, and intro is sent as true or false.
     */
    @GET("room/Create")
    suspend fun createRoom(
        @Query("game_id") gameId: Long?,
        @Query("private") privacy: Int,
        @Query("group_id") groupId: String,
        @Query("enter_source") enterSource: String,
        @Query("enter_activity") enterActivity: String,
        @Query("intro") intro: Boolean
    ): Response<LobbyProto.RoomPB>

    /**
     * Identifies the item by media_type and seq_id, the same pair used by bumpMediaItem,
     * moveSuggestToPlaylist and removeFromSuggested.
     */
    @FormUrlEncoded
    @POST("room/RemoveFromQueue")
    suspend fun removeFromQueue(
        @Field("media_type") mediaType: Int,
        @Field("seq_id") seqId: String
    ): Response<LobbyProto.EnumResponse>

    @GET("room/GetPlaylistTracks")
    suspend fun fetchPlaylistTracks(@Query("playlist_id") playlistId: String): Response<LobbyProto.TrackListPB>

    @FormUrlEncoded
    @POST("room/ApplyToSpeakIgnore")
    suspend fun ignoreSpeakApply(@Field("user_id") userId: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/CallUser")
    suspend fun callUser(@Field("user_id") userId: String): Response<LobbyProto.EnumResponse>

    /**
     * Sends no last_timestamp; fetchRoomSpeakApplyListSince is the variant that adds it.
     */
    @GET("room/RoomSpeakApplyList")
    suspend fun fetchRoomSpeakApplyList(
        @Query("room_id") roomId: String,
        @Query("limit") limit: Int
    ): Response<LobbyProto.RoomSpeakApplyListPB>

    /**
     * Issued as a GET, with both ids in the URL query.
     */
    @GET("room/Kick")
    suspend fun kickUser(
        @Query("room_id") roomId: String,
        @Query("user_id") userId: String
    ): Response<LobbyProto.EnumResponse>

    @GET("room/Match")
    suspend fun matchGame(@Query("game_id") gameId: Long): Response<LobbyProto.EnumResponse>

    /**
     * Posts to room/Cheers, carrying the room id and user id as form fields.
     */
    @FormUrlEncoded
    @POST("room/Cheers")
    suspend fun sendRoomUserAction(
        @Field("room_id") roomId: String,
        @Field("user_id") userId: String
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/Screenshot")
    suspend fun sendScreenshot(@Field("room_id") roomId: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/KnockApply")
    suspend fun applyToKnock(@Field("room_id") roomId: String): Response<LobbyProto.EnumResponse>

    @GET("room/SuggestedList")
    suspend fun fetchSuggestedList(
        @Query("media_type") mediaType: Int,
        @Query("forward") forward: Boolean,
        @Query("limit") limit: Int,
        @Query("last_id") lastId: String
    ): Response<LobbyProto.MediaListPB>

    @FormUrlEncoded
    @POST("room/RoomRequest")
    suspend fun requestRoom(
        @Field("user_id") userId: String,
        @Field("is_60s_mode") is60sMode: Boolean
    ): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/ForcePromoteHost")
    suspend fun forcePromoteHost(@Field("param") param: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/ClearSuggested")
    suspend fun clearSuggested(@Field("media_type") mediaType: Int): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/MoveToAudience")
    suspend fun moveToAudience(@Field("user_id") userId: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/KickCall")
    suspend fun kickCall(@Field("phone_number") phoneNumber: String): Response<LobbyProto.EnumResponse>

    @FormUrlEncoded
    @POST("room/GroupPhotoV2")
    suspend fun updateGroupPhoto(
        @Field("room_id") roomId: String,
        @Field("photo_venue") photoVenue: Int
    ): Response<LobbyProto.EnumResponse>

    /**
     * lastTimestamp is nullable; null drops last_timestamp from the URL, leaving only user_id and
     * limit.
     */
    @GET("room/HistoryList")
    suspend fun fetchHistoryList(
        @Query("user_id") userId: String,
        @Query("last_timestamp") lastTimestamp: Long?,
        @Query("limit") limit: Int
    ): Response<LobbyProto.HistoryListPB>

    @FormUrlEncoded
    @POST("room/RoomSpeakApply")
    suspend fun applyToSpeak(@Field("room_id") roomId: String): Response<LobbyProto.EnumResponse>
}
