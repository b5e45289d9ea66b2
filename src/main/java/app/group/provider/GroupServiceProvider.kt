package app.group.provider

import android.content.Context
import android.text.TextUtils
import androidx.core.os.bundleOf
import app.mapper.ChatMapper
import app.chat.format.ChatUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.protobuf.ProtocolStringList
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.GroupAdmin
import com.maverick.base.database.entity.GroupMember
import com.maverick.base.database.entity.PartyStateCache
import com.maverick.base.database.entity.User
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.event.FetchGroupsChatListEvent
import com.maverick.base.event.JoinGroupEvent
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.PopupPartyEndEvent
import com.maverick.base.event.PopupPartyIsJoinedEvent
import com.maverick.base.event.PopupPartyIsPostedEvent
import com.maverick.base.event.PopupPartyStartEvent
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.event.group.GroupMeNotJoinUpdateEvent
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.group.IGroupProvider
import com.maverick.base.modules.group.PopupPartyState
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.StringUtils
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.log
import com.maverick.base.util.login.LoginUtil
import com.maverick.group.manager.ChatMessageIdComparator
import com.maverick.group.manager.GroupAdminManager
import com.maverick.group.manager.GroupManager
import com.maverick.group.manager.GroupMemberManager
import com.maverick.group.manager.PopupPartyManager
import com.maverick.lobby.R
import app.chat.toGroup
import community.banner.HomeNavigator
import room.status.RoomStatusText
import java.util.concurrent.ConcurrentHashMap

@Route(path = "/group/service")
class GroupServiceProvider : IGroupProvider {
    override fun isGroupMute(gid: String): Boolean {
        return GroupManager.isGroupMuted(gid)
    }

    override fun isGroupOwner(groupId: String, userId: String): Boolean {
        return GroupAdminManager.isHost(groupId, userId)
    }

    override fun isGroupAdmin(groupId: String, userId: String): Boolean {
        return GroupAdminManager.isAdmin(groupId, userId)
    }

    override fun setChangeNameAccess(groupId: String, access: Int) {
        val groupManager = GroupManager
        // Settings change only cached groups. An unknown id is ignored and nothing is saved.
        val group = GroupManager.groupsCache[groupId]
        group?.let {
            it.changeNameAccess = access
            groupManager.updateGroupCache(group)
        }
    }

    override fun setGroupInvitationApproval(gid: String, approval: Boolean) {
        val groupManager = GroupManager
        val group = GroupManager.groupsCache[gid]
        group?.let {
            it.invitationApproval = approval
            groupManager.updateGroupCache(group)
        }
    }

    override fun setPublicRoom(groupId: String, disablePublicRoom: Boolean) {
        val groupManager = GroupManager
        val group = GroupManager.groupsCache[groupId]
        group?.let {
            it.disablePublicRoom = disablePublicRoom
            groupManager.updateGroupCache(group)
        }
    }

    override suspend fun deleteGroup(groupId: String) {
        GroupManager.deleteGroup(groupId)
    }

    override suspend fun fetchGroupManagerList(
        groupId: String,
        groupIdOrCatchId: String,
        onSuccess: (List<LobbyProto.UserPB>) -> Unit,
        onFail: (String) -> Unit
    ) {
        GroupAdminManager.fetchGroupManagerList(
            groupId,
            groupIdOrCatchId,
            onSuccess,
            onFail
        )
    }

    override fun muteGroup(groupId: String, isMute: Boolean) {
        // Muting changes only a cached group, and the change is saved through the cache update.
        GroupManager.also { gm ->
            val group = GroupManager.groupsCache[groupId]
            group?.let {
                it.mute = isMute
                gm.updateGroupCache(
                    it,
                    10
                )
            }
        }
    }

    override suspend fun initGroupInfoOnline(): List<Group> {
        return GroupManager.initGroupsCacheFromRemote()
    }

    override suspend fun fetchGroupInfo(
        groupId: String,
        onSuccess: (LobbyProto.GroupPB) -> Unit,
        onFail: (String) -> Unit
    ) {
        GroupManager.fetchGroupInfo(groupId, onSuccess) { onFail(it ?: "") }
    }

    override fun getGroupInCacheById(groupId: String): Group? {
        return GroupManager.groupsCache[groupId]
    }

    override fun onGroupAdminManagerDemoted(chatPb: LobbyProto.ChatPB) {
        GroupAdminManager.onGroupAdminManagerDemoted(chatPb)
    }

    override fun onGroupAdminManagerPromoted(chatPb: LobbyProto.ChatPB) {
        GroupAdminManager.onGroupAdminManagerPromoted(chatPb)
    }

    override fun addGroupAdmins(groupId: String, userList: List<User>, defaultHostId: String) {
        GroupAdminManager.addGroupAdmins(groupId, userList, defaultHostId)
    }

    override fun removeGroupAdmins(groupId: String, userList: List<User>) {
        GroupAdminManager.removeGroupAdmins(groupId, userList)
    }

    override fun clearGroupAdminsByGroupId(groupId: String) {
        GroupAdminManager.clearGroupAdminsByGroupId(groupId)
    }

    override fun updateGroupAdminManager(groupInfoPB: LobbyProto.GroupPB) {
        GroupManager.updateGroupAdmins(groupInfoPB)
    }

    override fun updateGroupInfoForFetchChatThread(threadPB: LobbyProto.ChatThreadPB, chat: Chat) {
        val groupManager = GroupManager
        val newGroupId = threadPB.group.groupId
        if (groupManager.isValidGroupId(newGroupId)) {
            var group = GroupManager.groupsCache[newGroupId]
            // A thread for a group not yet cached creates a fresh Group with only its id. The
            // fields below fill it before it is cached.
            if (group == null) {
                group = Group()
                group.groupId = newGroupId
            }
            val dataMapper = RoomStatusText
            val groupPdb = threadPB.group
            val pin = threadPB.pin
            val groupId = groupPdb.groupId
            with(group) {
                name = groupPdb.name
                profilePic = groupPdb.profilePic
                playingRoomNum = groupPdb.roomCount
                lastMsgSentTime = chat.sendAt
                if (StringUtils.isNotEmpty(chat.atUsers)) {
                    lastChatTypeStr = AppContextHolder.applicationContext.getString(R.string.groups_mentioned)
                }
                val fromWhoStr = chat.fromUser?.nickname
                if (fromWhoStr != null) {
                    lastChatFromWho = fromWhoStr
                }

                val chatMessageStr = ChatUtil.getChatPreviewText(chat)

                if (!TextUtils.isEmpty(chatMessageStr)) {
                    lastChatContent = chatMessageStr
                }
                //check lastChatTypeStr and lastChatFromWho
                val addToGroupTip = ChatUtil.getGroupAddedTip(chat)
                // The "added to group" tip replaces any mention label and clears the sender, so
                // the preview shows only the tip.
                if (!TextUtils.isEmpty(addToGroupTip) && ChatUtil.isGroupAddedText(addToGroupTip)) {
                    lastChatTypeStr = addToGroupTip
                    lastChatFromWho = ""
                }
                // System messages have no sender line in the preview.
                if (chat.messageType == MessageType.MESSAGE_TYPE_SYSTEM.value) {
                    lastChatFromWho = ""
                }

                // The server read ids are taken only when both the read id and the server id are
                // non-empty. Otherwise the cached values feed the unread check below.
                if (!TextUtils.isEmpty(threadPB.readMessageId) && !TextUtils.isEmpty(
                        threadPB.serverMessageId
                    )
                ) {
                    msgIdServerRead = threadPB.readMessageId
                    msgIdServerLastNotRead = threadPB.serverMessageId
                    if (TextUtils.isEmpty(msgIdServerRead)) {
                        msgIdServerRead = msgIdServerLastNotRead
                    }
                }

                // When isReadBefore holds for the read id against the last id, the group counts as
                // having unread messages. Otherwise the mention/added label is cleared, so a read
                // thread shows no tag.
                if (ChatUtil.isReadBefore(
                        msgIdServerRead,
                        msgIdServerLastNotRead
                    )
                ) {
                    log(
                        "GroupDataUtil",
                        "updateGroupForFetchChatThread()---   hasNewMgs"
                    )
                } else {
                    lastChatTypeStr = ""
                    log(
                        "GroupDataUtil",
                        "updateGroupForFetchChatThread()---   has no NewMgs"
                    )
                }

                // Built from the room count set above. The online text uses the group's existing
                // online count, which this thread does not update.
                playingRoomTip = dataMapper.buildRoomStatus(playingRoomNum, null)
                onlineTips = dataMapper.formatOnlineCount(memberOnlineCount)
            }
            group.pin = pin
            groupManager.updateGroupCache(group)

            // Thread messages are handed on through the bus only when present. The group cache is
            // updated either way.
            if (threadPB.chatMessages != null) {
                val event = FetchGroupsChatListEvent(groupId, threadPB.chatMessages)
                RxBus.getInstance().post(event)
            }
        }
    }

    override suspend fun initGroupDataFromDB(): List<Group> {
        return GroupManager.initDataFromDB()
    }

    override fun getAllCacheGroup(): List<Group> {
        // Returns a new list, so later cache changes do not alter what the caller holds.
        return ArrayList(GroupManager.groupsCache.values)
    }

    override fun isGroupPopupPartyEnabled(gid: String): Boolean {
        return GroupManager.isPopupPartyEnabled(gid)
    }

    override fun isGroupPopupPartyMute(gid: String): Boolean {
        return GroupManager.isPopupPartyMuted(gid)
    }

    override fun isGroupPopupPartyEnabledButNotMute(groupId: String): Boolean {
        val groupManager = GroupManager
        // True only when pop-up parties are on and not muted for this group.
        return groupManager.isPopupPartyEnabled(groupId) && !groupManager.isPopupPartyMuted(groupId)
    }

    override fun fetchMyEnablePopupPartyAndMuteGroup(): List<Group> {
        return GroupManager.getMutedPopupPartyGroups()
    }

    override fun fetchMyEnablePopupPartyAndNotMuteGroup(): List<Group> {
        return GroupManager.getUnmutedPopupPartyGroups()
    }

    override fun fetchMyEnablePopupPartyGroup(): List<Group> {
        val groupManager: GroupManager = GroupManager
        // group chat threads first, in thread order
        val filteredChats = groupManager.getChatThreadAction().getChatThreads().mainChats?.filter {
            it.chatType == ChatType.GROUP_CHAT.value && !it.targetId.isBlank()
        }
        val enableGroups = ArrayList<Group>()
        val filteredGroupsMap = HashMap<String, Group>()
        if (!filteredChats.isNullOrEmpty()) {
            val enabledGroups = filteredChats.mapNotNull {
                GroupManager.groupsCache[it.targetId]
            }.filter { g -> g.enablePopupParty }
            enabledGroups.forEach {
                enableGroups.add(it)
                filteredGroupsMap[it.groupId] = it
            }
        }
        // then the remaining cached groups that are not added yet
        enableGroups.addAll(GroupManager.groupsCache.values.filter {
            it.enablePopupParty && (filteredGroupsMap[it.groupId] == null)
        })
        return enableGroups
    }


    override fun isPartyPosted(roomId: String, groupId: String): Boolean {
        return PopupPartyManager.isPosted(roomId, groupId)
    }

    override fun isPartyJoin(roomId: String, groupId: String): Boolean {
        return PopupPartyManager.isJoined(roomId, groupId)
    }

    override fun isPartyExpired(roomId: String, groupId: String): Boolean {
        return PopupPartyManager.isPartyExpiredByIds(roomId, groupId)
    }

    override fun isPartyEnd(roomId: String, groupId: String): Boolean {
        // Party state is keyed by the group id with the room id appended. Every writer in this
        // class builds the same key, so a one-on-one party uses its catch-up id in the group slot.
        // If nothing is cached, the end time counts as 0 and this returns false.
        val stateCache = PopupPartyManager.partyStateCaches[groupId + roomId]
        return (stateCache?.roomEndTime ?: 0L) > 0 && !PopupPartyManager.isPartyExpiredByIds(
            roomId,
            groupId
        )
    }

    override fun isPeekExpired(roomId: String, groupId: String): Boolean {
        // A missing cache entry reads as not expired, start time 0 and not one-on-one. With start
        // time 0 the time test fails, so the result is false.
        val stateCache = PopupPartyManager.partyStateCaches[groupId + roomId]
        val isPartyExpired = stateCache?.isExpired ?: false
        val partyStartTime = stateCache?.partyStartTime ?: 0L
        val isOneOnOne = stateCache?.isOneOnOne ?: false

        // A party is past peeking when it is flagged expired. It is also past peeking when the
        // user neither joined nor posted and its start time is earlier than the latest party time
        // for this room. For a one-on-one party the "has other guy" flag passed to that lookup is
        // false.
        return (!PopupPartyManager.isJoined(roomId, groupId)
                && !PopupPartyManager.isPosted(roomId, groupId)
                && partyStartTime > 0L
                && partyStartTime < PopupPartyManager.getLatestPartyTime(
            roomId, groupId, !isOneOnOne
        )) || isPartyExpired
    }

    override fun updatePartyState4MqttSystemMessage(response: LobbyProto.MQTTResponse) {
        val tag = "PopupPartyManager"
        log(tag, "updatePartyState4MqttSystemMessage()---  come in")
        if (response.hasChat() && response.chat.hasRoom()) {
            val room = response.chat.room
            val partyState = room.partyState
            val roomId = room.roomId
            var groupId = room.groupId
            var isOneOnOne = false
            // An empty group id marks a one-on-one party. The catch-up id then stands in as the
            // group part of the cache key.
            if (TextUtils.isEmpty(groupId)) {
                groupId = room.catchUpId
                isOneOnOne = true
            }
            val hasExclusivePartyStatePost = partyState.isJoined
            val copyHasPosted = partyState.isPosted
            val copyHasExpired = partyState.isExpired
            val startTime = partyState.partyStartTime
            val endTime = room.roomEndTime
            val seatUsers = room.seatingOccupied
            val partyTimeLimit = partyState.partyTimeLimit

            log(
                tag,
                "updatePartyState4MqttSystemMessage()---  abacabacabac" +
                        " groupId = $groupId" +
                        " && roomId = $roomId" +
                        " && roomEndTime = $endTime" +
                        " && isJoined = $hasExclusivePartyStatePost" +
                        " && isPosted = $copyHasPosted" +
                        " && isExpired = $copyHasExpired" +
                        " && partyStartTime = $startTime" +
                        " && seatingOccupied = $seatUsers" +
                        " && partyTimeLimit = $partyTimeLimit" +
                        " && isOneOnOne = $isOneOnOne"
            )
            // A blank room id would give a key made of the group id alone, so such messages leave
            // the cache and the events untouched.
            if (roomId.isNotBlank()) {
                var stateCache = PopupPartyManager.partyStateCaches[groupId + roomId]
                if (stateCache == null) {
                    stateCache = PartyStateCache()
                }
                stateCache.apply {
                    groupIdRoomId = groupId + roomId
                    this.roomId = roomId
                    this.groupId = groupId
                    partyStartTime = startTime
                    // Joined, posted and expired are OR-ed with the cached values. A true flag is
                    // never cleared by a later message; only the other fields are overwritten.
                    isJoined = isJoined || hasExclusivePartyStatePost
                    isPosted = isPosted || copyHasPosted
                    isExpired = isExpired || copyHasExpired
                    roomSeatingOccupied = seatUsers
                    roomEndTime = endTime
                    // The limit is assigned only when it is not null, so an absent value keeps
                    // whatever was cached.
                    partyTimeLimit?.let {
                        this.partyTimeLimit = partyTimeLimit.toInt()
                    }
                    this.isOneOnOne = isOneOnOne
                }
                PopupPartyManager.updatePartyStateCache(stateCache)
                // An end time of 0 means the party is running and posts a start event. A positive
                // end time posts an end event. A negative end time updates the cache but posts
                // nothing.
                if (endTime == 0L) {
                    val startEvent = PopupPartyStartEvent(stateCache)
                    RxBus.getInstance().post(startEvent)
                    log(
                        tag,
                        "updatePartyState4MqttSystemMessage()---   send  PopupPartyStartEvent "
                    )
                } else if (endTime > 0L) {
                    val endEvent = PopupPartyEndEvent(stateCache)
                    RxBus.getInstance().post(endEvent)
                    log(
                        tag,
                        "updatePartyState4MqttSystemMessage()---   send  PopupPartyEndEvent "
                    )
                }
            }
        } else {
            log(tag, "updatePartyState4MqttSystemMessage()---   has not any room return")
        }
    }

    override fun updatePartyState4SendPeek(sendToData: SendToDataEntity) {
        var groupId = sendToData.groupId
        var isOneOnOne = false
        if (TextUtils.isEmpty(groupId)) {
            groupId = sendToData.catchUpId
            isOneOnOne = true
        }
        // Only the key, the posted flag and the one-on-one flag are set here. A new entry keeps
        // the defaults for room id, group id and times until a later message fills them in.
        var stateCache = PopupPartyManager.partyStateCaches[groupId + sendToData.roomId]
        if (stateCache == null) {
            stateCache = PartyStateCache()
        }
        stateCache.apply {
            groupIdRoomId = groupId + sendToData.roomId
            isPosted = true
            this.isOneOnOne = isOneOnOne
        }
        PopupPartyManager.updatePartyStateCache(stateCache)
        val event = PopupPartyIsPostedEvent(stateCache)
        RxBus.getInstance().post(event)

        log("PopupPartyManager", "updatePartyState4SendPeek()---   send  PopupPartyIsPostedEvent ")
    }

    override fun updatePartyState4JoinedRoom(room: LobbyProto.RoomPB?) {
        room ?: return
        val tag = "PopupPartyManager"
        log(
            tag,
            "updatePartyState4JoinedRoom()---   isPopUpPartyRoom = ${room.isPopUpPartyRoom} && roomId = ${room.roomId} && groupId = ${room.groupId}"
        )
        var isOneOnOne = false
        // Only pop-up party rooms touch the party cache. Other rooms are logged and ignored.
        if (room.isPopUpPartyRoom) {
            val roomId = room.roomId
            var groupId = room.groupId
            if (TextUtils.isEmpty(groupId)) {
                isOneOnOne = true
                groupId = room.catchUpId
            }
            val groupIdRoomId = groupId + roomId
            var stateCache = PopupPartyManager.partyStateCaches[groupIdRoomId]
            if (stateCache == null) {
                stateCache = PartyStateCache()
            }
            stateCache.apply {
                this.groupIdRoomId = groupIdRoomId
                isJoined = true
                this.isOneOnOne = isOneOnOne
            }
            PopupPartyManager.updatePartyStateCache(stateCache)
            val event = PopupPartyIsJoinedEvent(stateCache)
            RxBus.getInstance().post(event)
            log(
                tag,
                "updatePartyState4JoinedRoom()---   cache.isJoined =" +
                        "${stateCache.isJoined}" +
                        " send  PopupPartyIsJoinedEvent "
            )
        } else {
            log(tag, "updatePartyState4JoinedRoom()---   do nothing return ")
        }

    }

    override fun updatePartyStateForFetchChatThread(chatList: List<Chat>) {
        // Without an API token, chat state is not applied to the party cache.
        if (LoginUtil.hasApiToken()) {
            chatList.filter {
                it.isPartyStateSystemMessage() && !TextUtils.isEmpty(it.popupPartyRoomId)
            }.forEach { chat ->
                val groupIdRoomId = chat.popupPartyGroupId + chat.popupPartyRoomId
                var stateCache = PopupPartyManager.partyStateCaches[groupIdRoomId]
                if (stateCache == null) {
                    stateCache = PartyStateCache()
                }
                stateCache.apply {
                    this.groupIdRoomId = groupIdRoomId
                    roomId = chat.popupPartyRoomId
                    this.groupId = chat.popupPartyGroupId
                    isOneOnOne = chat.isPrivateChat()
                    // As with MQTT updates, these flags are only ever raised. In particular, an
                    // expired party can never become unexpired from chat history.
                    isJoined = isJoined || chat.popupPartyIsJoined
                    isPosted = isPosted || chat.popupPartyIsPosted
                    //注意：过期状态true 不可进行覆盖
                    isExpired = isExpired || chat.popupPartyIsExpired
                    // Times, seat count and limit are overwritten unconditionally. This differs
                    // from the MQTT path, where the limit is kept when it is null.
                    partyStartTime = chat.partyStartTime
                    roomEndTime = chat.roomEndTime
                    roomSeatingOccupied = chat.roomSeatingOccupied
                    partyTimeLimit = chat.partyTimeLimit
                }
                PopupPartyManager.updatePartyStateCache(stateCache)
            }
        } else {
            log(
                "PopupPartyManager",
                "updatePartyStateForFetchChatThread()---  没登录 return"
            )
        }
    }

    override suspend fun getGroupMembersByGroupId(groupId: String): List<GroupMember> {
        val groupMemberManager = GroupMemberManager
        return if (!groupMemberManager.isGroupIdValid(groupId)) {
            ArrayList()
        } else {
            // Cached members are returned when present. Otherwise the first page of up to 1000
            // members is loaded. An invalid id gives an empty list.
            GroupMemberManager.membersByGroupId[groupId]?.values?.toList()
                ?: groupMemberManager.fetchGroupMembersByGroupId(groupId, 1000, 0)
        }
    }


    override fun onMyselfAcceptToJoinGroup(groupPb: LobbyProto.GroupPB?) {
        groupPb ?: return
        val groupManager = GroupManager
        val newGroupId = groupPb.groupId
        if (groupManager.isValidGroupId(newGroupId)) {
            var maxMessageIdServer = ""
            if (groupPb.chatMessages.messagesList.isNotEmpty()) {
                val messageList = groupPb.chatMessages.messagesList
                val chatList = messageList.map {
                    ChatMapper.fromMqttResponse(it)
                }
                // After sorting by message id, the last chat holds the highest server id. A null
                // id becomes "", and so does an empty message list.
                val sortedChatList = chatList.sortedWith(ChatMessageIdComparator())
                if (sortedChatList.isNotEmpty()) {
                    maxMessageIdServer = sortedChatList.last().messageIdServer ?: ""
                }
            } else {
                log("GroupManager", "meJoinTheGroup()---   groupPb.chatMessages  Empty ")
            }
            val group = groupPb.toGroup()
            // A newly joined group is shown as unread with the "added" label. Its send time is
            // now, so it sorts as most recent.
            group.hasNewMgs = true
            group.lastChatTypeStr =
                AppContextHolder.applicationContext.getString(R.string.groups_added)
            group.msgIdServerLastNotRead = maxMessageIdServer
            group.lastMsgSentTime = System.currentTimeMillis()
            log("GroupManager", "meJoinTheGroup()---   maxMessageIdServer = $maxMessageIdServer ")
            groupManager.updateGroupCache(
                group,
                21,
                group.lastMemberUpdateTime
            )
            // Admins and the chat thread are updated after the group is cached, and with the same
            // highest message id.
            GroupAdminManager.onMyselfAcceptToJoinGroup(groupPb)
            groupManager.getChatThreadAction().updateChatThreadInfoForMeJoinTheGroup(
                groupPb.groupId,
                maxMessageIdServer,
                group
            )
        }
    }

    override fun onMqttUpdateGroupSystemMsg(chat: Chat?, group: Group?) {
        if (chat == null || group == null) return
        val groupManager = GroupManager
        if (groupManager.isValidGroupId(group.groupId)) {
            val oldGroup: Group? = GroupManager.groupsCache[group.groupId]
            if (oldGroup != null) {
                with(oldGroup) {
                    name = group.name
                    profilePic = group.profilePic
                    background = group.background
                    memberCount = group.memberCount
                    hostId = group.hostId
                    privacy = group.privacy
                    description = group.description
                    lastMsgSentTime = System.currentTimeMillis()
                    msgIdServerLastNotRead = chat.messageIdServer ?: ""

                    // Sub-type 1 gets the join-accept text. Other system messages show their raw
                    // text, or "" when it is null.
                    if (chat.messageSubType == 1) {
                        lastChatContent = ChatUtil.getJoinAcceptText(chat)
                    } else {
                        lastChatContent = chat.text ?: ""
                    }

                    // Party times are copied only for party state messages, so other system
                    // messages keep the cached times.
                    if (chat.isPartyStateSystemMessage()) {
                        latestPartyTime = group.latestPartyTime
                        latestPartyCountDownTime = group.latestPartyCountDownTime
                    }

                    lastChatFromWho = ""
                    enablePopupParty = group.enablePopupParty
                }

                groupManager.updateGroupCache(
                    oldGroup,
                    19
                )

                log(
                    "GroupManager",
                    "onMqttUpdateGroupSystemMsg()---  chat.text = ${chat.text}"
                )
                groupManager.getChatThreadAction().updateChatThreadServerMessageIdForGroup(
                    group.groupId,
                    false,
                    chat.messageIdServer ?: "",
                    false,
                    "onMqttUpdateGroupSystemMsg"
                )
            } else {
                // When the group is not cached, the user is treated as not joined. An event is
                // posted instead of updating the cache.
                val event = GroupMeNotJoinUpdateEvent(
                    group,
                    3
                )
                RxBus.getInstance().post(event)
            }
        }
    }

    override fun updateGroupEnablePopupParty(groupId: String, enablePopupParty: Boolean) {
        val groupManager = GroupManager
        val group = GroupManager.groupsCache[groupId]
        group?.let {
            it.enablePopupParty = enablePopupParty
            groupManager.updateGroupCache(it, 28)
        }
    }

    override fun updateGroupForChatRoomFetchGroupRooms(
        groupId: String,
        roomCount: Int,
        playingRoomTip: String
    ) {
        val groupManager = GroupManager
        if (groupManager.isValidGroupId(groupId)) {
            val group = GroupManager.groupsCache[groupId]
            group?.let {
                it.playingRoomNum = roomCount
                it.playingRoomTip = playingRoomTip
                groupManager.updateGroupCache(
                    group,
                    26
                )
            }
        }
    }

    override fun updateGroupMembers(groupId: String, memberCount: Int) {
        val groupManager = GroupManager
        if (groupManager.isValidGroupId(groupId)) {
            log("GroupManager", "updateGroupMembers()---   groupId = $groupId  && memberCount = $memberCount")
            val group = GroupManager.groupsCache[groupId]
            group?.let {
                it.memberCount = memberCount
                groupManager.updateGroupCache(
                    group,
                    5
                )
            }
        }
    }

    override fun getPartyCountDownTimeIntervalByGroupId(groupId: String): Long {
        return PopupPartyManager.getCountDownInterval(groupId)
    }

    override fun tryFetchPartyStateMessageStatus(chat: Chat?) {
        chat ?: return
        PopupPartyManager.checkAndFetchPartyState(chat)
    }

    override fun getLatestPartyStartTime(roomId: String, groupIdOrCatchId: String, hasOtherGuy: Boolean): Int {
        return PopupPartyManager.getLatestPartyTime(roomId, groupIdOrCatchId, hasOtherGuy)
    }

    override fun getPartyStateFromChat(chat: Chat): Int {
        return PopupPartyManager.getPartyStateFromChat(chat)
    }

    override fun getPartyStateByGroupId(groupId: String): Int {
        // the first state of this group in the manager's order decides
        val stateCache = PopupPartyManager.partyStateCaches.values
            .filter { it.groupId == groupId }
            .sortedWith(PopupPartyManager.partyStateComparator)
            .firstOrNull()
        val partyState = stateCache?.let { PopupPartyManager.getPartyStateByCache(it) }
        return partyState ?: PopupPartyState.EXPIRED.ordinal
    }

    override fun is1On1PartyStartByUserId(userId: String): Boolean {
        val chatId = ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, userId)
        val stateCache = PopupPartyManager.partyStateCaches.values
            .filter { it.groupId == chatId }
            .sortedWith(PopupPartyManager.partyStateComparator)
            .firstOrNull()
        // The private chat id built from the user id is what the party cache stores in its group
        // field for one-on-one parties.
        val partyState = stateCache?.let { PopupPartyManager.getPartyStateByCache(it) }
            ?: PopupPartyState.EXPIRED.ordinal
        log("PopupPartyManager", "is1On1PartyStartByUserId()---   partyState = $partyState")
        return partyState == PopupPartyState.START.ordinal
    }

    override fun getGroupById(groupId: String): Group {
        return GroupManager.getOrCreateGroup(groupId)
    }

    override fun launchGroupSettingFragment(group: Group) {
        val groupId = group.groupId
        HomeNavigator.navigateMain(
            R.id.action_global_to_nav_graph_for_group_setting,
            bundleOf("arg_group_id" to groupId, "arg_group" to group)
        )
    }

    override suspend fun createPopUpPartyGroup(
        groupId: String,
        onSuccess: (LobbyProto.GroupPB) -> Unit,
        onFail: () -> Unit
    ) {
        GroupManager.createPopupPartyGroup(groupId, onSuccess, onFail)
    }

    override fun launchCreateGroup(venue: String) {
        HomeNavigator.navigateMain(
            R.id.action_global_newGroupChatFragment,
            bundleOf("venue" to venue)
        )
    }

    override fun onCreateGroupSuccess(group: Group) {
        GroupManager.onGroupCreated(group)
    }

    override fun updateGroupPrivacy(groupId: String, privacy: Int) {
        val groupManager: GroupManager = GroupManager
        if (groupManager.isValidGroupId(groupId)) {
            log("GroupManager", "updateGroupPrivacy()---   groupId = $groupId  && privacy = $privacy")
            val group = GroupManager.groupsCache[groupId]
            group?.let {
                it.privacy = privacy
                // The update is sent with notify type 20.
                groupManager.updateGroupCache(
                    group = it,
                    updateType = 20
                )
            }
        }
    }

    override fun updateGroupPartyFrequency(groupId: String, partyFrequency: Int) {
        val groupManager: GroupManager = GroupManager
        GroupManager.groupsCache[groupId]?.let {
            it.partyFrequency = partyFrequency
            groupManager.updateGroupCache(it, 30)
        }
    }

    override fun hasOneMoreMember(groupId: String): Boolean {
        return GroupManager.groupsCache[groupId]?.let {
            // A group missing from the cache counts as having more than one member. A cached count
            // of 0 also returns true, because only exactly 1 returns false.
            it.memberCount != 1
        } ?: true
    }

    override fun onMqttGroupDismiss(groupId: String) {
        GroupManager.onMqttGroupDismiss(groupId)
    }

    override fun onMqttGroupUserJoined(groupId: String, group: Group?, chat: Chat?, chatPb: LobbyProto.ChatPB) {
        if (group == null || chat == null) return
        val groupManager: GroupManager = GroupManager

        if (groupManager.isValidGroupId(group.groupId)) {
            // "Joined" here means the group is cached. meSelf tells whether the current user is
            // among the members this message adds.
            val meIn = groupManager.isGroupCached(groupId)
            val meSelf = ChatUtil.hasLoginUserMember(chat.members)

            // When the user is neither cached in the group nor among the new members, the message
            // is about a group they are not in.
            if (!meIn && !meSelf) {
                log(
                    "GroupManager",
                    "onMqttGroupUserJoined()---   i am not in the group "
                )
                val event: GroupMeNotJoinUpdateEvent =
                    GroupMeNotJoinUpdateEvent(group, 1)
                RxBus.getInstance().post(event)
            } else {
                //被邀请 或者 发现 自己在群里
                if (ChatUtil.hasLoginUserMember(chat.members)) {
                    //被邀请进群
                    log(
                        "GroupManager",
                        "onMqttGroupUserJoined()---   我被邀请入群 show add you ${chat.messageIdServer}"
                    )
                    group.hasNewMgs = true
                    //非房主邀请
                    var lastChatTypeStr = ""
                    var someOneApply = false
                    // When someone other than the user hosts the group, the "added" label is shown
                    // and the thread is flagged as applied-to. When the user is the host, neither
                    // happens.
                    if (group.hostId != AccountManager.getUid()) {
                        someOneApply = true
                        lastChatTypeStr =
                            AppContextHolder.applicationContext.getString(R.string.groups_added)
                        group.lastChatTypeStr = lastChatTypeStr
                    }
                    with(group) {
                        msgIdServerLastNotRead =
                            chat.messageIdServer ?: ""
                        lastMsgSentTime = System.currentTimeMillis()
                        lastChatContent = ChatUtil.getGroupNewMemberText(chat)
                    }
                    groupManager.updateGroupCache(
                        group,
                        15,
                        group.lastMemberUpdateTime
                    )

                    // The group from the raw message is used for admin data, since the mapped
                    // Group carries no admin list.
                    val groupPb = chatPb.group
                    GroupAdminManager.onMyselfAcceptToJoinGroup(groupPb)

                    groupManager.getChatThreadAction().updateChatThreadInfoForMqttGroupUserJoined(
                        groupId,
                        !someOneApply,
                        chat.messageIdServer ?: "",
                        someOneApply,
                        group.lastChatTypeStr
                    )
                } else {
                    log(
                        "GroupManager",
                        "onMqttGroupUserJoined()---   me is not in"
                    )
                    val ownerId =
                        chat.fromUser?.uid ?: ""
                    val ownerAddMember = ownerId == AccountManager.getUid()
                    // When someone else joins, only a cached group is updated. An uncached one is
                    // skipped, though the join event below is still posted.
                    val cachedGroup = GroupManager.groupsCache[group.groupId]
                    cachedGroup?.let {
                        with(it) {
                            hasNewMgs = true
                            memberCount = group.memberCount
                            msgIdServerLastNotRead =
                                chat.messageIdServer ?: ""
                            lastMsgSentTime = System.currentTimeMillis()
                            lastChatFromWho = ""
                            lastChatContent = ChatUtil.getGroupNewMemberText(chat)
                        }
                        groupManager.updateGroupCache(
                            cachedGroup,
                            3,
                            group.lastMemberUpdateTime
                        )

                        groupManager.getChatThreadAction().updateChatThreadServerMessageIdForGroup(
                            groupId,
                            ownerAddMember,
                            chat.messageIdServer ?: "",
                            false,
                            "onMqttGroupUserJoined"
                        )
                    }
                }
                // getOrCreateGroup returns a group even if nothing was cached, so this event is
                // always posted for a valid id.
                val event: JoinGroupEvent =
                    JoinGroupEvent(groupManager.getOrCreateGroup(groupId))
                RxBus.getInstance().post(event)
            }
        }
    }

    override fun onMqttGroupUserKicked(groupId: String) {
        GroupManager.onMqttGroupUserKicked(groupId)
    }

    override fun updateGroupInfoForMyUpdateGroupBg(groupId: String, background: String) {
        val groupManager: GroupManager = GroupManager
        if (groupManager.isValidGroupId(groupId)) {
            // Creates the group if it is not cached, so a change made by the user is never
            // dropped.
            val group = groupManager.getOrCreateGroup(groupId)
            group.background = background
            log(
                "GroupManager",
                "updateGroupInfoForMyUpdateGroupBg()---" +
                    " groupName = ${group.name}" +
                    " && background = $background"
            )
            groupManager.updateGroupCache(group, 6)
        }
    }

    override fun updateGroupInfoForUpdateGroupName(groupId: String, groupName: String) {
        val groupManager: GroupManager = GroupManager
        if (groupManager.isValidGroupId(groupId)) {
            val group = groupManager.getOrCreateGroup(groupId)
            group.name = groupName
            log("GroupManager", "updateGroupInfoForUpdateGroupName()---" + " groupName = ${group.name}")
            groupManager.updateGroupCache(group, 1)
        }
    }

    override fun updateGroupInfoForUpdateGroupDesc(groupId: String, groupDesc: String) {
        val groupManager: GroupManager = GroupManager
        if (groupManager.isValidGroupId(groupId)) {
            val group = groupManager.getOrCreateGroup(groupId)
            group.description = groupDesc
            log(
                "GroupManager",
                "updateGroupInfoForUpdateGroupDesc()---" + " description = ${group.description}"
            )
            groupManager.updateGroupCache(group, 2)
        }
    }

    override fun updateGroupInfoForMyUpdateGroupHead(groupId: String, profilePic: String) {
        val groupManager: GroupManager = GroupManager
        if (groupManager.isValidGroupId(groupId)) {
            val group = groupManager.getOrCreateGroup(groupId)
            group.profilePic = profilePic
            log(
                "GroupManager",
                "updateGroupInfoForMyUpdateGroupHead()---" +
                    " groupName = ${group.name}" +
                    " && profilePic = $profilePic"
            )
            groupManager.updateGroupCache(group, 8)
        }
    }

    override fun updateLastReadMessageIdForEnterQuitChatRoom(groupId: String, messageIdRead: String) {
        val groupManager: GroupManager = GroupManager
        if (groupManager.isValidGroupId(groupId)) {
            if (TextUtils.isEmpty(messageIdRead)) {
                log(
                    "GroupManager",
                    "updateLastReadMessageIdForEnterQuitChatRoom()---   messageIdRead null return"
                )
            } else {
                val group = GroupManager.groupsCache[groupId]
                group?.let {
                    // When isReadBefore holds for the read id against the last id, the room
                    // reported an older id than the last known one. The last known id is then
                    // taken as read, so the read marker never moves back.
                    if (ChatUtil.isReadBefore(
                            messageIdRead,
                            it.msgIdServerLastNotRead
                        )
                    ) {
                        log(
                            "GroupManager",
                            "updateLastReadMessageIdForEnterQuitChatRoom()---   " +
                                "进入或者离开群聊天界面时，聊天界面传回已读的 messageIdRead 有奇怪"
                        )
                        it.msgIdServerRead = it.msgIdServerLastNotRead
                    } else {
                        it.msgIdServerRead = messageIdRead
                        it.msgIdServerLastNotRead = messageIdRead
                        log(
                            "GroupManager",
                            "updateLastReadMessageIdForEnterQuitChatRoom()---   " +
                                "进入或者离开群聊天界面时，聊天界面传回已读的 messageIdRead 正常更新"
                        )
                    }

                    //更新都显示为已读
                    it.lastChatTypeStr = ""
                    it.hasNewMgs = false
                    it.someOneApply = false
                    groupManager.updateGroupCache(it, 12)
                }
            }
        }
    }

    override fun onMqttGroupUpdateEvent(group: Group?, managers: ProtocolStringList) {
        group ?: return
        val groupManager: GroupManager = GroupManager
        if (groupManager.isValidGroupId(group.groupId)) {
            val oldGroup = GroupManager.groupsCache[group.groupId]
            // Only server fields are copied. Local read ids, preview text and flags on the cached
            // group stay as they are.
            oldGroup?.let {
                it.name = group.name
                it.background = group.background
                it.profilePic = group.profilePic
                it.memberCount = group.memberCount
                it.hostId = group.hostId
                it.description = group.description
                it.playingRoomNum = group.playingRoomNum
                it.playingRoomTip = group.playingRoomTip
                it.lastActiveTimestamp = group.lastActiveTimestamp
                it.latestPartyTime = group.latestPartyTime
                it.latestPartyCountDownTime = group.latestPartyCountDownTime
                it.isDefaultPfp = group.isDefaultPfp
                groupManager.updateGroupCache(
                    it, 18,
                    group.lastMemberUpdateTime
                )
                // Admin ids are replaced after the cache update, using the host id just copied.
                GroupAdminManager.replaceGroupAdminIds(
                    it.groupId, it.hostId,
                    managers
                )
            }
            //自己还没获取群信息
            if (oldGroup == null) {
                val event: GroupMeNotJoinUpdateEvent =
                    GroupMeNotJoinUpdateEvent(
                        group,
                        2
                    )
                RxBus.getInstance().post(event)
            }
        }
    }

    override fun updateGroupInfoForMyReceiveLastMsg(groupId: String, chat: Chat, sentFromMe: Boolean) {
        val groupManager: GroupManager = GroupManager
        val newGroup = run {
            // Returning null from run skips the cache update at the end. Each early exit below
            // relies on this.
            if (!LoginUtil.hasApiToken()) {
                log(
                    "GroupDataUtil",
                    "updateGroupInfoForMyReceiveLastMsg()---  没登录 return"
                )
                //未登录 收到信息 也  不可做处理
                return@run null
            }

            val groupId1 = groupId

            if (TextUtils.isEmpty(groupId1)) {
                log("GroupDataUtil", "updateGroupInfoForMyReceiveLastMsg()---   groupId null return")
                return@run null
            }
            // Only groups in the cache are updated. getGroupById would create one otherwise.
            if (GroupModule.service.meJoined(groupId1)) {
                val group = GroupModule.service.getGroupById(groupId1)
                with(group) {
                    lastMsgSentTime = chat.sendAt
                    if (StringUtils.isNotEmpty(
                            chat.atUsers
                        )
                    ) {
                        lastChatTypeStr =
                            AppContextHolder.applicationContext.getString(R.string.groups_mentioned)
                    }
                    val fromWhoStr = chat.fromUser?.nickname
                    if (fromWhoStr != null) {
                        lastChatFromWho = fromWhoStr
                    }

                    val chatMessageStr = ChatUtil.getChatPreviewText(chat)

                    if (!TextUtils.isEmpty(chatMessageStr)) {
                        lastChatContent = chatMessageStr
                    }

                    if (chat.messageType == MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.value) {
                        // A join or kick that lists the current user is handled elsewhere, so this
                        // message is ignored.
                        if (ChatUtil.hasLoginUserMember(chat.members)) {
                            log(
                                "GroupDataUtil",
                                "updateGroupInfoForMyReceiveLastMsg()---   MESSAGE_TYPE_GROUP_USER_JOINED meIsInMember return"
                            )
                            return@run null
                        } else {
                            // The count is lowered only while it stays positive. For example, 3
                            // becomes 2, but 1 stays 1.
                            val tmpMemberCount: Int = memberCount - 1
                            if (tmpMemberCount > 0) {
                                memberCount = tmpMemberCount
                            }
                        }
                    } else if (chat.messageType == MessageType.MESSAGE_TYPE_GROUP_USER_KICKED.value) {
                        if (ChatUtil.hasLoginUserMember(chat.members)) {
                            log(
                                "GroupDataUtil",
                                "updateGroupInfoForMyReceiveLastMsg()---   MESSAGE_TYPE_GROUP_USER_KICKED meIsInMember return"
                            )
                            return@run null
                        } else {
                            val tmpMemberCount: Int = memberCount - 1
                            if (tmpMemberCount > 0) {
                                memberCount = tmpMemberCount
                            }
                        }
                    }

                    val serverMessageId = chat.messageIdServer
                    // For incoming messages the newest id becomes the last unread id. Unread is
                    // then decided by comparing it with the stored read id.
                    if (!sentFromMe) {
                        if (serverMessageId != null) {
                            msgIdServerLastNotRead = serverMessageId
                            //比較兩個id大小
                            if (ChatUtil.isReadBefore(
                                    msgIdServerRead,
                                    msgIdServerLastNotRead
                                )
                            ) {
                                log(
                                    "GroupDataUtil",
                                    "updateGroupInfoForMyReceiveLastMsg()---   hasNewMgs"
                                )
                                hasNewMgs = true
                            } else {
                                lastChatTypeStr = ""
                                log(
                                    "GroupDataUtil",
                                    "updateGroupInfoForMyReceiveLastMsg()---   has no NewMgs"
                                )
                            }
                        }
                    } else {
                        // The user's own message is its own read point, so both ids move to it and
                        // the group is not unread.
                        if (!TextUtils.isEmpty(chat.messageIdServer ?: "")) {
                            msgIdServerLastNotRead = chat.messageIdServer ?: ""
                            msgIdServerRead = msgIdServerLastNotRead
                        }
                        hasNewMgs = false
                        //更新最近发送信息的时间
                        lastMsgSentTime = System.currentTimeMillis()
                        log("GroupDataUtil", "updateGroupInfoForMyReceiveLastMsg()---   sentByMe ")
                    }


                    if (TextUtils.isEmpty(chat.messageIdServer)) {
                        log(
                            "GroupDataUtil",
                            "updateGroupInfoForMyReceiveLastMsg()---   messageIdServer null "
                        )
                    }
                }
                group
            } else {
                log(
                    "GroupDataUtil",
                    "updateGroupInfoForMyReceiveLastMsg()---   i am not in the group "
                )
                null
            }
        }
        newGroup?.let {
            groupManager.updateGroupCache(
                group = it,
                updateType = if (sentFromMe) {
                    24
                } else {
                    12
                }
            )
        }
    }


    override fun updateGroupMutePopupParty(groupId: String, mutePopupParty: Boolean) {
        val groupManager: GroupManager = GroupManager
        val group = GroupManager.groupsCache[groupId]
        group?.let {
            it.mutePopupParty = mutePopupParty
            groupManager.updateGroupCache(group, 29)
        }
    }


    override suspend fun populateDataFromDB() {
        PopupPartyManager.populateDataFromDB()
    }

    override fun popupPartyManagerReset() {
        // Clears the in-memory party state. This does not touch what populateDataFromDB loads.
        PopupPartyManager.partyStateCaches.clear()
    }

    override fun addGroupMemberByMe(groupId: String) {
        val groupManager = GroupManager
        val group = GroupManager.groupsCache[groupId]
        group?.let {
            // The cache and the database are written only while the count is positive.
            it.memberCount += 1
            if (it.memberCount > 0) {
                GroupManager.groupsCache[groupId] = it
                groupManager.updateGroupDB(it)
            }
        }
    }

    override fun removeGroupMemberCacheByGroupId(groupId: String) {
        return GroupMemberManager.deleteGroupMembersByGroupId(groupId)
    }

    override suspend fun fetchGroupMembersByGroupId(
        groupId: String,
        size: Int,
        page: Int
    ): List<GroupMember> {
        return GroupMemberManager.fetchGroupMembersByGroupId(groupId, size, page)
    }

    override fun isUserInGroup(userId: String, groupId: String): Boolean {
        // Only cached members are checked. An uncached group gives false, even if the user belongs
        // to it.
        if (GroupMemberManager.membersByGroupId[groupId] != null) {
            val members = GroupMemberManager.membersByGroupId[groupId]
            if (members?.get(userId) != null) {
                return true
            }
        }
        return false
    }

    override fun updateGroupMembersFromUsersByGroupId(groupId: String, users: List<User>) {
        return GroupMemberManager.replaceGroupMembersByGroupId(groupId, users)
    }

    override fun addGroupMembersByGroupId(groupId: String, userList: List<User>) {
        return GroupMemberManager.addGroupMembersByGroupId(groupId, userList)
    }

    override fun removeGroupMembers(groupId: String, userList: List<LobbyProto.UserPB>) {
        GroupMemberManager.removeGroupMembersByGroupId(groupId, userList)
    }

    override fun meJoined(groupId: String): Boolean {
        return GroupManager.isGroupCached(groupId)
    }

    override fun deleteGroupMembers(groupId: String, memberDeleteCount: Int) {
        val groupManager = GroupManager
        val group = GroupManager.groupsCache[groupId]
        group?.let {
            it.memberCount -= memberDeleteCount
            // A count at or below 0 is not saved, but the update event is still posted with that
            // count.
            if (it.memberCount > 0) {
                GroupManager.groupsCache[groupId] = it
                groupManager.updateGroupDB(it)
            }
            //更新列表的membersNumber
            val event = GroupInfoUpdateEvent(
                group = it,
                updateType = 4
            )
            RxBus.getInstance().post(event)
        }

    }

    override fun launchGroupWeb(url: String) {
        ARouterLazyInitDelegate.instance
            .build("/group/web")
            .withString("arg_html_url", url)
            .navigation()
    }

    override fun launchGroupRequestSelfIntroductionPage(context: Context, groupId: String, source: Int) {
        // The keyboard event is posted before navigation, so listeners act before the page opens.
        val show = KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.GROUP_SELF_INTRODUCTION_SHOW)
        RxBus.getInstance().post(show)
        ARouterLazyInitDelegate.instance
            .build("/group/act/request_self_introduction")
            .withString("arg_group_id", groupId)
            .withInt("arg_group_source", source)
            .navigation()
    }

    override fun getGroupAdminsByGroupId(groupId: String): ConcurrentHashMap<String, GroupAdmin> {
        // A group with no admins gets an empty map that is stored in the cache. Later writes to
        // the returned map are then kept.
        return GroupAdminManager.adminsByGroupId.getOrPut(groupId) { ConcurrentHashMap() }
    }

    override suspend fun initGroupAdminsFromDB() {
        return GroupAdminManager.populateGroupAdminData()
    }

    override fun init(context: Context) {

    }
}
