/*
 * Declares the group service contract, reached through ARouter's IProvider, covering group, member
 * and admin caches, popup-party state, MQTT event handling and screen launches. Loading and
 * deletion use suspend methods, which must run inside a coroutine, while the rest are plain
 * methods that return directly. The network fetches for group info, managers and popup-party
 * creation report through onSuccess and onFailure callbacks instead of return values. Group lookup
 * comes in two forms: getGroupInCacheById may return null, while getGroupById always returns a
 * Group.
 */
package com.maverick.base.modules.group

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.google.protobuf.ProtocolStringList
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.GroupAdmin
import com.maverick.base.database.entity.GroupMember
import com.maverick.base.database.entity.User
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.proto.LobbyProto
import java.util.concurrent.ConcurrentHashMap

interface IGroupProvider : IProvider {

    companion object {

        /**
         * Path strings in ARouter's slash-prefixed form; changing a value breaks any route still
         * registered or looked up under the old string.
         */
        const val GROUP_SERVICE = "/group/service"
        const val GROUP_WEB = "/group/web"
        const val GROUP_REQUEST_SELF_INTRODUCTION_PAGE = "/group/act/request_self_introduction"

        /**
         * Argument key strings that sender and receiver must share exactly;
         * ARG_QUICK_GROUP_VENUE's value is plain "venue", without the arg_ prefix used by the
         * others.
         */
        const val ARG_GROUP = "arg_group"

        const val ARG_GROUP_ID = "arg_group_id"

        const val ARG_GROUP_SOURCE = "arg_group_source"

        const val ARG_HTML_URL = "arg_html_url"

        const val ARG_QUICK_GROUP_VENUE = "venue"

        const val ARG_GROUP_MEMBER_INVITE_SOURCE = "arg_group_member_invite_source"
        const val ARG_GROUP_MEMBER_INVITE_VENUE = "arg_group_member_invite_venue"
        const val ARG_GROUP_MEMBER_INVITE_FINISH_OPEN_CHAT =
            "arg_group_member_invite_finish_open_chat"

    }

    suspend fun initGroupDataFromDB(): List<Group>

    suspend fun getGroupMembersByGroupId(groupId: String): List<GroupMember>

    /**
     * Defaults to limit 1000 and start 0, so a call passing only groupId asks for the first batch
     * of that size.
     */
    suspend fun fetchGroupMembersByGroupId(
        groupId: String,
        limit: Int = 1000,
        start: Int = 0
    ): List<GroupMember>

    /**
     * onSuccess defaults to a no-op but onFailure has no default, so every caller must supply a
     * failure handler; the result arrives through these callbacks, not a return value.
     */
    suspend fun fetchGroupInfo(
        groupId: String,
        onSuccess: (group: LobbyProto.GroupPB) -> Unit = { _ -> },
        onFailure: (errMessage: String) -> Unit
    )

    /**
     * Needs a sessionId besides the groupId; callbacks follow fetchGroupInfo's pattern, with
     * managers delivered as a list of UserPB.
     */
    suspend fun fetchGroupManagerList(
        groupId: String,
        sessionId: String,
        onSuccess: (users: List<LobbyProto.UserPB>) -> Unit = { _ -> },
        onFailure: (errMessage: String) -> Unit
    )

    suspend fun populateDataFromDB()

    suspend fun initGroupInfoOnline(): List<Group>

    suspend fun initGroupAdminsFromDB()

    /**
     * Here both callbacks are required and onFailure takes no argument, so no error text reaches
     * the caller.
     */
    suspend fun createPopUpPartyGroup(
        groupId: String,
        onSuccess: (group: LobbyProto.GroupPB) -> Unit,
        onFailure: () -> Unit
    )

    fun getPartyStateFromChat(message: Chat): Int


    fun tryFetchPartyStateMessageStatus(message: Chat?)

    fun getPartyStateByGroupId(groupId: String): Int

    /**
     * Party state is fed from four kinds of input: an MQTT response, a room that may be null, a
     * list of fetched chats and a SendToDataEntity.
     */
    fun updatePartyState4MqttSystemMessage(
        msg: LobbyProto.MQTTResponse
    )

    fun updatePartyState4JoinedRoom(room: LobbyProto.RoomPB?)

    fun updatePartyStateForFetchChatThread(messageList: List<Chat>)

    fun updatePartyState4SendPeek(messageId: SendToDataEntity)

    fun updateGroupEnablePopupParty(groupId: String, enable: Boolean)

    fun updateGroupMutePopupParty(groupId: String, mute: Boolean)

    fun updateGroupPartyFrequency(groupId: String, partyFrequency: Int)

    fun onCreateGroupSuccess(group: Group)

    fun getPartyCountDownTimeIntervalByGroupId(groupId: String): Long

    fun fetchMyEnablePopupPartyAndMuteGroup(): List<Group>

    fun fetchMyEnablePopupPartyAndNotMuteGroup(): List<Group>

    fun fetchMyEnablePopupPartyGroup(): List<Group>

    /**
     * Takes groupId before messageId, the reverse of isPartyPosted, isPartyEnd and isPartyJoin;
     * both are Strings, so swapped arguments still compile.
     */
    fun isPartyExpired(groupId: String, messageId: String): Boolean

    fun isPeekExpired(groupId: String, messageId: String): Boolean

    fun getAllCacheGroup(): List<Group>

    /**
     * get group in cache
     */
    fun getGroupInCacheById(groupId: String): Group?

    fun addGroupMembersByGroupId(groupId: String, users: List<User>)

    fun updateGroupMembersFromUsersByGroupId(groupId: String, users: List<User>)

    fun removeGroupMemberCacheByGroupId(groupId: String)

    fun launchCreateGroup(venue: String)

    fun launchGroupSettingFragment(group: Group)
    /**
     * source is a raw Int here, not the GroupMemberInviteSource enum.
     */
    fun launchGroupRequestSelfIntroductionPage(
        context: Context,
        groupId: String,
        source: Int
    )

    fun launchGroupWeb(url: String)

    fun onGroupAdminManagerPromoted(message: LobbyProto.ChatPB)

    fun onGroupAdminManagerDemoted(message: LobbyProto.ChatPB)

    fun onMqttGroupDismiss(groupId: String)

    fun updateGroupMembers(groupId: String, memberNumbers: Int)

    fun deleteGroupMembers(groupId: String, deleteCount: Int)

    fun removeGroupMembers(groupId: String, members: List<LobbyProto.UserPB>)

    fun hasOneMoreMember(groupId: String): Boolean

    fun onMqttGroupUserJoined(
        currentChatId: String,
        current: Group?,
        message: Chat?,
        group: LobbyProto.ChatPB,
    )

    fun onMqttGroupUserKicked(groupId: String)

    fun onMqttGroupUpdateEvent(
        current: Group?,
        groupUpdateReasonList: ProtocolStringList
    )

    fun onMqttUpdateGroupSystemMsg(
        message: Chat?,
        current: Group?
    )

    fun onMyselfAcceptToJoinGroup(group: LobbyProto.GroupPB?)

    fun isGroupMute(groupId: String): Boolean

    fun isGroupPopupPartyMute(groupId: String): Boolean

    fun isGroupPopupPartyEnabled(groupId: String): Boolean

    fun isGroupPopupPartyEnabledButNotMute(groupId: String): Boolean

    fun isPartyPosted(messageId: String, groupId: String): Boolean

    fun isPartyEnd(messageId: String, groupId: String): Boolean

    fun isPartyJoin(messageId: String, groupId: String): Boolean

    fun isUserInGroup(msgId: String, groupId: String): Boolean

    fun is1On1PartyStartByUserId(
        userId: String,
    ): Boolean

    fun meJoined(groupId: String): Boolean

    fun setPublicRoom(chatId: String, isPublic: Boolean)

    fun setGroupInvitationApproval(groupId: String, needApproval: Boolean)

    fun setChangeNameAccess(groupId: String, access: Int)

    fun addGroupMemberByMe(groupId: String)

    /**
     * The only suspend removal method, so unlike removeGroupMembers or onMqttGroupDismiss it can
     * be called only from a coroutine.
     */
    suspend fun deleteGroup(groupId: String)

    fun updateGroupInfoForFetchChatThread(it: LobbyProto.ChatThreadPB, current: Chat)

    fun isGroupAdmin(groupId: String, userId: String): Boolean

    fun isGroupOwner(groupId: String, userId: String): Boolean

    fun muteGroup(botChatId: String, enabled: Boolean)

    fun getLatestPartyStartTime(fromUser: String, toUser: String, isGrouping: Boolean): Int

    fun updateGroupAdminManager(group: LobbyProto.GroupPB)

    /**
     * Exposes the ConcurrentHashMap type itself, so a caller can iterate the result while it is
     * being changed without a ConcurrentModificationException.
     */
    fun getGroupAdminsByGroupId(groupId: String): ConcurrentHashMap<String, GroupAdmin>

    fun addGroupAdmins(groupId: String, members: List<User>, source: String = "")

    fun removeGroupAdmins(groupId: String, managers: List<User>)

    fun clearGroupAdminsByGroupId(groupId: String)

    fun updateGroupForChatRoomFetchGroupRooms(groupId: String, roomCount: Int, roomId: String)

    fun updateGroupInfoForUpdateGroupName(groupId: String, groupName: String)

    fun updateGroupInfoForUpdateGroupDesc(groupId: String, groupDesc: String)

    fun updateGroupInfoForMyUpdateGroupHead(groupId: String, avatarUrl: String)

    fun updateGroupInfoForMyUpdateGroupBg(groupId: String, groupBg: String)

    fun updateGroupInfoForMyReceiveLastMsg(groupId: String, it: Chat, ifGroupNotMute: Boolean)

    fun updateLastReadMessageIdForEnterQuitChatRoom(messageId: String, groupId: String)

    fun updateGroupPrivacy(groupId: String, privacy: Int)

    /**
     * Never null: an unknown id gives a new empty group for that id.
     */
    fun getGroupById(groupId: String): Group

    fun popupPartyManagerReset()

}
