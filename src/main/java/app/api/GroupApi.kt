/*
 * Declares the Retrofit calls for groups: creating, editing and deleting them, membership and
 * manager changes, join requests, settings and lookups. Every POST is form-encoded and returns
 * EnumResponse, while reads send query parameters and decode into the matching protobuf message.
 * Several methods share one endpoint and differ only in which fields they send, and because null
 * field and query values are dropped, passing null leaves a value out. Every method suspends and
 * returns the Response, so a non-2xx status arrives as an unsuccessful Response rather than an
 * exception.
 */
package app.api

import com.maverick.base.proto.LobbyProto.EnumResponse
import com.maverick.base.proto.LobbyProto.GroupAddApplyListPB
import com.maverick.base.proto.LobbyProto.GroupList
import com.maverick.base.proto.LobbyProto.GroupMemberList
import com.maverick.base.proto.LobbyProto.GroupPB
import com.maverick.base.proto.LobbyProto.OperateHistroyListPB
import com.maverick.base.proto.LobbyProto.RoomListPB
import com.maverick.base.proto.LobbyProto.UserList

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GroupApi {

    /**
     * privacy is always sent as a number, and a null name, background, profile_pic, description or
     * venue is left out of the form.
     */
    @FormUrlEncoded
    @POST("group/CreateGroup")
    suspend fun createGroup(
        @Field("name") name: String?,
        @Field("background") background: String?,
        @Field("profile_pic") profile_pic: String?,
        @Field("description") description: String?,
        @Field("privacy") privacy: Int,
        @Field("venue") venue: String?
    ): Response<EnumResponse>

    /**
     * Posts to the same UpdateGroup endpoint as the privacy, background and profile-photo variants
     * below, and any null argument is omitted, so the body holds only the non-null fields.
     */
    @FormUrlEncoded
    @POST("group/UpdateGroup")
    suspend fun updateGroup(
        @Field("group_id") group_id: String?,
        @Field("name") name: String?,
        @Field("description") description: String?,
        @Field("profile_pic") profile_pic: String?,
        @Field("background") background: String?
    ): Response<EnumResponse>


    /**
     * Uses the same endpoint as updateGroup and sends only group_id and privacy.
     */
    @FormUrlEncoded
    @POST("group/UpdateGroup")
    suspend fun updateGroupPrivacy(
        @Field("group_id") group_id: String?,
        @Field("privacy") privacy: Int
    ): Response<EnumResponse>

    /**
     * Same endpoint as updateGroup, sending only group_id and background.
     */
    @FormUrlEncoded
    @POST("group/UpdateGroup")
    suspend fun updateGroupBackground(
        @Field("group_id") group_id: String?,
        @Field("background") background: String?
    ): Response<EnumResponse>

    /**
     * Same endpoint as updateGroup, sending only group_id and profile_pic.
     */
    @FormUrlEncoded
    @POST("group/UpdateGroup")
    suspend fun updateGroupProfilePhoto(
        @Field("group_id") group_id: String?,
        @Field("profile_pic") profile_pic: String?
    ): Response<EnumResponse>

    /**
     * Posts to a separate endpoint and carries only group_id, with no picture value.
     */
    @FormUrlEncoded
    @POST("group/ResetGroupProfilePhoto")
    suspend fun resetGroupProfilePhoto(
        @Field("group_id") group_id: String?
    ): Response<EnumResponse>

    @FormUrlEncoded
    @POST("group/MuteGroup")
    suspend fun muteGroup(
        @Field("group_id") group_id: String?,
        @Field("mute") mute: Boolean
    ): Response<EnumResponse>


    @FormUrlEncoded
    @POST("group/DelGroup")
    suspend fun deleteGroup(
        @Field("group_id") group_id: String?
    ): Response<EnumResponse>

    @FormUrlEncoded
    @POST("group/GroupAddApply")
    suspend fun addGroupApply(
        @Field("group_id") group_id: String?,
        @Field("introduction") introduction: String?
    ): Response<EnumResponse>

    @FormUrlEncoded
    @POST("group/FlagInappropriate")
    suspend fun flagInappropriate(
        @Field("group_id") group_id: String?,
        @Field("report_desc") report_desc: String?
    ): Response<EnumResponse>


    /**
     * Same endpoint as getGroupAddApplyListSince but without last_timestamp, and limit is a Long
     * here, unlike the Int limits elsewhere.
     */
    @GET("group/GroupAddApplyList")
    suspend fun getGroupAddApplyList(
        @Query("group_id") group_id: String?,
        @Query("limit") limit: Long
    ): Response<GroupAddApplyListPB>

    /**
     * Despite the name, the call sends whatever result integer is passed, together with group_id
     * and user_id.
     */
    @FormUrlEncoded
    @POST("group/GroupAddApplyProcess")
    suspend fun approveGroupAddApply(
        @Field("group_id") group_id: String?,
        @Field("user_id") user_id: String?,
        @Field("result") result: Int
    ): Response<EnumResponse>

    @GET("group/GroupInfo")
    suspend fun getGroupInfo(
        @Query("group_id") group_id: String?
    ): Response<GroupPB>

    /**
     * offset and limit are both Ints and always sent, and neither has a default, so the caller
     * chooses each page explicitly.
     */
    @GET("group/GroupMemberList")
    suspend fun getGroupMemberList(
        @Query("group_id") group_id: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Response<GroupMemberList>

    /**
     * Here offset comes before limit in the parameter list, the reverse of getGroupMemberList, but
     * the query names, not the positions, decide what is sent.
     */
    @GET("group/SearchGroupMember")
    suspend fun searchGroupMember(
        @Query("group_id") group_id: String?,
        @Query("q") q: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Response<UserList>


    /**
     * Adds last_timestamp to the GroupAddApplyList request, and as a non-null Long it is always
     * sent, so a request without it has to use getGroupAddApplyList.
     */
    @GET("group/GroupAddApplyList")
    suspend fun getGroupAddApplyListSince(
        @Query("group_id") group_id: String?,
        @Query("limit") limit: Long,
        @Query("last_timestamp") last_timestamp: Long
    ): Response<GroupAddApplyListPB>


    /**
     * The parameter named uid is sent as group_id, and last_seq_id is left out when null.
     */
    @GET("group/OperateHistoryList")
    suspend fun getOperateHistoryList(
        @Query("group_id") uid: String?,
        @Query("last_seq_id") last_seq_id: String?,
        @Query("limit") limit: Int
    ): Response<OperateHistroyListPB>

    @GET("group/GroupManagerList")
    suspend fun getGroupManagerList(
        @Query("group_id") group_id: String?
    ): Response<UserList>

    /**
     * The uid argument is sent under the query name user_id.
     */
    @GET("group/MutualGroupList")
    suspend fun getMutualGroupList(
        @Query("user_id") uid: String?
    ): Response<GroupList>

    @GET("group/GroupRoomsList")
    suspend fun getGroupRoomsList(
        @Query("group_id") group_id: String?
    ): Response<RoomListPB>

    /**
     * last_active is a non-null Int, so it is always part of the query.
     */
    @GET("group/GroupActiveList")
    suspend fun getGroupActiveList(
        @Query("last_active") last_active: Int
    ): Response<GroupList>

    /**
     * from_link is always sent as true or false, and a null user_id, group_id or t is dropped from
     * the form.
     */
    @FormUrlEncoded
    @POST("group/JoinGroup")
    suspend fun joinGroup(
        @Field("user_id") user_id: String?,
        @Field("group_id") group_id: String?,
        @Field("t") t: String?,
        @Field("from_link") from_link: Boolean
    ): Response<EnumResponse>

    @FormUrlEncoded
    @POST("group/LeaveGroup")
    suspend fun leaveGroup(@Field("group_id") group_id: String?): Response<EnumResponse>

    /**
     * Adds a single user_id, whereas addGroupMembers below posts a user_ids string to a different
     * endpoint.
     */
    @FormUrlEncoded
    @POST("group/AddGroupMember")
    suspend fun addGroupMember(
        @Field("group_id") group_id: String?,
        @Field("user_id") user_id: String?
    ): Response<EnumResponse>

    /**
     * user_ids is one string field, so joining several ids inside it is left to the caller; the
     * same holds for addGroupMembers and the manager calls.
     */
    @FormUrlEncoded
    @POST("group/DelGroupMember")
    suspend fun removeGroupMembers(
        @Field("group_id") group_id: String?,
        @Field("user_ids") user_ids: String?
    ): Response<EnumResponse>

    @FormUrlEncoded
    @POST("group/AddGroupMembers")
    suspend fun addGroupMembers(
        @Field("group_id") group_id: String?,
        @Field("user_ids") user_ids: String?
    ): Response<EnumResponse>

    @FormUrlEncoded
    @POST("group/PromoteGroupManager")
    suspend fun promoteGroupManagers(
        @Field("group_id") group_id: String?,
        @Field("user_ids") user_ids: String?
    ): Response<EnumResponse>

    @FormUrlEncoded
    @POST("group/DemoteGroupManager")
    suspend fun demoteGroupManagers(
        @Field("group_id") group_id: String?,
        @Field("user_ids") user_ids: String?
    ): Response<EnumResponse>

    @FormUrlEncoded
    @POST("group/SetInvitationApproval")
    suspend fun setInvitationApproval(
        @Field("group_id") group_id: String?,
        @Field("invitation_approval") invitation_approval: Boolean
    ): Response<EnumResponse>

    @FormUrlEncoded
    @POST("group/SetChangeNameAccess")
    suspend fun setChangeNameAccess(
        @Field("group_id") group_id: String?,
        @Field("change_name_access") change_name_access: Int
    ): Response<EnumResponse>

    @FormUrlEncoded
    @POST("group/MutePopUpParty")
    suspend fun muteGroupPopUpParty(
        @Field("group_id") group_id: String?,
        @Field("mute") mute: Boolean
    ): Response<EnumResponse>


    /**
     * Paged by page_num and limit rather than by offset.
     */
    @GET("group/SearchInviteUserNew")
    suspend fun searchInviteUser(
        @Query("q") q: String?,
        @Query("page_num") page_num: Int,
        @Query("limit") limit: Int
    ): Response<UserList>

    /**
     * Takes no parameters, so the request is only the path.
     */
    @GET("group/InviteContactsList")
    suspend fun getInviteContactsList():Response<UserList>

    @FormUrlEncoded
    @POST("group/QuickStart")
    suspend fun quickStart(
        @Field("user_ids") user_ids: String?,
        @Field("room_id") room_id: String?,
        @Field("venue") venue: String?
    ): Response<EnumResponse>

    /**
     * Unlike the rest of this interface, group_id is a non-null String, so the call cannot be made
     * without it, and the three other fields are always sent too.
     */
    @FormUrlEncoded
    @POST("group/SetPartyGroupSettings")
    suspend fun setPartyGroupSettings(
        @Field("group_id") group_id: String,
        @Field("enable") enable: Boolean,
        @Field("party_time_limit") party_time_limit: Int,
        @Field("frequency") frequency: Int
    ):Response<EnumResponse>
}
