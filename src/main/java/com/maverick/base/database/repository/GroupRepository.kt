/*
 * Wraps the group server calls and the locally stored group rows. Most methods switch to
 * Dispatchers.IO, call one ApiServices.api endpoint and hand the raw response to
 * processApiResponse, returning its ApiResult unchanged. Only two methods use the dao: one removes
 * a stored group by id, the other scans stored rows for a groupId. None of the server methods
 * writes their results to the dao, so stored rows change only through those dao calls or other
 * users of the same dao. joinGroupLink and acceptJoinGroup share the joinGroup endpoint and differ
 * in the t value, the final flag and what they return.
 */
package com.maverick.base.database.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.GroupDao
import com.maverick.base.database.entity.Group
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto.EnumResponse
import com.maverick.base.proto.LobbyProto.GroupAddApplyListPB
import com.maverick.base.proto.LobbyProto.GroupList
import com.maverick.base.proto.LobbyProto.GroupMemberList
import com.maverick.base.proto.LobbyProto.GroupPB
import com.maverick.base.proto.LobbyProto.ResponseCode
import com.maverick.base.proto.LobbyProto.RoomListPB
import com.maverick.base.proto.LobbyProto.UserList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupRepository(dao: GroupDao): BaseRepository<Group, GroupDao>(dao) {
    init {
        // Runs once at construction, before any method can be called, and its return value is not
        // kept.
        dao.observeAll()
    }

    suspend fun getGroupAddApplyList(
        usersID: String,
        limit: Long,
        offset: Long
    ): ApiResult<GroupAddApplyListPB> {
        // offset is the last timestamp already shown: -1 asks for the first page, any other
        // value for the page after it.
        return withContext(Dispatchers.IO) {
            // -1L is the only value that selects the first-page endpoint; any other value, such as
            // 5000, goes to the Since endpoint unchanged, with no check that it is positive.
            if (offset == -1L) {
                processApiResponse(ApiServices.api.getGroupAddApplyList(usersID, limit))
            } else {
                processApiResponse(ApiServices.api.getGroupAddApplyListSince(usersID, limit, offset))
            }
        }
    }


    /**
     * agree is passed through as given; this code gives no meaning to its values and leaves their
     * handling to the server.
     */
    suspend fun processGroupAddApply(
        groupId: String,
        fromUserId: String,
        agree: Int,
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.approveGroupAddApply(
                    groupId, fromUserId, agree
                )
            )
        }
    }

    /**
     * Fetches the group's room list from the server with no paging arguments and no local caching.
     */
    suspend fun getGroupRoomsList(
        groupId: String,
    ): ApiResult<RoomListPB> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.getGroupRoomsList(
                    groupId
                )
            )
        }
    }


    /**
     * access is forwarded without range checks, so any Int reaches the server.
     */
    suspend fun groupSetChangeNameAccess(
        groupId: String,
        access: Int
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.setChangeNameAccess(
                    groupId,
                    access
                )
            )
        }
    }

    /**
     * Returns the server's GroupPB only; the stored Group row is not updated from it.
     */
    suspend fun fetchGroupInfo(
        groupId: String,
    ): ApiResult<GroupPB> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.getGroupInfo(
                    groupId
                )
            )
        }
    }

    /**
     * Leaving on the server does not remove the local row; a caller that wants it gone must also
     * call deleteGroupByGroupId.
     */
    suspend fun leaveGroup(
        groupId: String,
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.leaveGroup(
                    groupId
                )
            )
        }
    }

    /**
     * Takes one userId per call; demoting several managers needs one call each.
     */
    suspend fun demoteGroupManager(
        groupId: String,
        userId: String
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.demoteGroupManagers(
                    groupId,
                    userId
                )
            )
        }
    }

    /**
     * All four settings go out in a single request, so each call sends every value even if only
     * one changed; no limits are checked here.
     */
    suspend fun setPartyGroupSettings(
        groupId: String,
        partyGroup: Boolean,
        maxPartyMembersForAnchor: Int,
        maxFansForDiamondMembers: Int
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.setPartyGroupSettings(
                    groupId,
                    partyGroup,
                    maxPartyMembersForAnchor,
                    maxFansForDiamondMembers
                )
            )
        }
    }

    suspend fun promoteGroupManager(
        groupId: String,
        userId: String
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.promoteGroupManagers(
                    groupId,
                    userId
                )
            )
        }
    }

    /**
     * Single-user form; addGroupMembers below takes userIds as one String instead.
     */
    suspend fun addGroupMember(
        groupId: String,
        userId: String
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.addGroupMember(
                    groupId,
                    userId
                )
            )
        }
    }

    /**
     * groupName and avatar default to null but groupAreas and groupCategory have no default, so
     * every caller must pass those two, possibly as null; what null means is left to the endpoint.
     */
    suspend fun updateGroup(
        groupId: String,
        groupName: String? = null,
        avatar: String? = null,
        groupAreas: String?, groupCategory: String?
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.updateGroup(
                    groupId,
                    groupName, avatar,
                    groupAreas, groupCategory
                )
            )
        }
    }

    suspend fun setInvitationApproval(
        groupId: String,
        invitationRequiresReview: Boolean,
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.setInvitationApproval(
                    groupId,
                    invitationRequiresReview
                )
            )
        }
    }


    /**
     * enable is forwarded as is; the result's code, not this method, tells whether the mute took
     * effect.
     */
    suspend fun groupMute(
        groupId: String,
        enable: Boolean,
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.muteGroup(
                    groupId,
                    enable
                )
            )
        }
    }


    /**
     * Removes only the local row and calls no endpoint; delGroup does the reverse, deleting on the
     * server without touching the dao.
     */
    suspend fun deleteGroupByGroupId(id: String) {
        withContext(Dispatchers.IO){
            dao.removeById(id)
        }
    }

    /** The stored row of the group [id], or null when none is stored. */
    suspend fun getWhereGroupId(id: String): Group? = withContext(Dispatchers.IO) {
        // Loads every stored row and scans them in order, so cost grows with the number of stored
        // groups; if two rows share a groupId, the first one returned by queryAll wins.
        dao.queryAll().firstOrNull { it.groupId == id }
    }

    suspend fun groupGroupMemberList(
        groupId: String,
        offset: Int,
        limit: Int,
    ): ApiResult<GroupMemberList> {
        // Arguments reach getGroupMemberList as groupId, limit, offset, while this method takes
        // offset before limit, so callers must keep to this method's own order.
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.getGroupMemberList(
                    groupId,
                    limit,
                    offset
                )
            )
        }
    }

    /**
     * limit defaults to 50 when the caller omits it, and is passed after offset here.
     */
    suspend fun searchGroupMember(
        groupId: String,
        keyword: String,
        offset: Int,
        limit: Int = 50,
    ): ApiResult<UserList> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.searchGroupMember(
                    groupId,
                    keyword,
                    offset,
                    limit
                )
            )
        }
    }

    suspend fun groupManagerList(
        groupId: String
    ): ApiResult<UserList> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.getGroupManagerList(
                    groupId
                )
            )
        }
    }

    /**
     * userIds is a single String; how several ids are combined into it is up to the caller.
     */
    suspend fun addGroupMembers(
        groupId: String,
        userIds: String
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.addGroupMembers(
                    groupId,
                    userIds
                )
            )
        }
    }

    /**
     * Joins the group from an invite link (the inviting user's id, the group id and the link's t
     * value); true only when the server answers SUCCESS.
     */
    suspend fun joinGroupLink(userId: String, groupId: String, t: String): Boolean {
        return withContext(Dispatchers.IO) {
            // The last argument is true here, while acceptJoinGroup passes false.
            val result = processApiResponse(ApiServices.api.joinGroup(userId, groupId, t, true))
            // Any non-Success result and any Success whose code is not SUCCESS both give false, so
            // the caller cannot tell a network failure from a refusal.
            result is ApiResult.Success && result.data.code == ResponseCode.SUCCESS
        }
    }

    /**
     * introduction is sent with the request to join, alongside groupId.
     */
    suspend fun applyGroupAdd(groupId: String, introduction: String)
    : ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.addGroupApply(
                    groupId,
                    introduction
                )
            )
        }
    }

    /**
     * Looks up groups shared with friendId on the server; nothing is read from or written to the
     * dao.
     */
    suspend fun getMutualGroupList(
        friendId: String,
    ): ApiResult<GroupList> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.getMutualGroupList(friendId)
            )
        }
    }

    /**
     * Same single-String userIds form as addGroupMembers.
     */
    suspend fun delGroupMember(
        groupId: String,
        userIds: String
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.removeGroupMembers(
                    groupId,
                    userIds
                )
            )
        }
    }

    suspend fun delGroup(
        groupId: String,
    ): ApiResult<EnumResponse> {
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.deleteGroup(
                    groupId,
                )
            )
        }
    }

    suspend fun acceptJoinGroup(
        userId: String,
        groupId: String
    ): ApiResult<EnumResponse> {
        // Unlike joinGroupLink, this returns the full ApiResult, and t is the current time in
        // whole seconds: 1234567890 ms divided by 1000 gives "1234567", with the remainder
        // dropped.
        return withContext(Dispatchers.IO) {
            processApiResponse(
                ApiServices.api.joinGroup(
                    userId,
                    groupId,
                    // request time in seconds
                    (System.currentTimeMillis() / 1000).toString(),
                    false
                )
            )
        }
    }

}
