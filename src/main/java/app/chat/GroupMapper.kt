/*
 * Adds Group helpers for host, privacy and rename checks, and builds a Group from a GroupPB proto.
 * The conversion first copies the proto fields. It then derives the last-message preview fields
 * from either a supplied Chat or the proto's embedded last message. Finally it reads the locally
 * stored group to choose the send time. Later assignments overwrite earlier ones, so the order of
 * the preview steps decides which label wins.
 */
package app.chat

import android.text.TextUtils
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.Group
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R
import app.chat.format.ChatUtil
import app.mapper.ChatMapper
import room.status.RoomStatusText

/***********************
 * Group extensions
 ***********************/
fun Group.canChangeName() = changeNameAccess == 1 || changeNameAccess == 0
/**
 * Compares against the signed-in user's uid unless another id is passed.
 */
fun Group.isHost(userId: String = AccountManager.currentUser().uid) = hostId == userId
/**
 * Privacy codes other than 1 and 2 make both this and isPrivate return false.
 */
fun Group.isPublic() = privacy == 1
fun Group.isPrivate() = privacy == 2

/***********************
 * GroupPB extension
 ***********************/
fun LobbyProto.GroupPB.toGroup(chat: Chat? = null): Group {
    val group = Group()
    group.groupId = this.groupId
    group.hostId = this.hostId
    group.name = this.name
    group.privacy = this.privacy
    group.background = this.background
    group.profilePic = this.profilePic
    group.description = this.description
    group.memberCount = this.memberCount.toInt()
    group.timestamp = this.timestamp
    // Stays 0 when the proto's room list is null; otherwise it is the list size, so three rooms
    // give 3.
    group.playingRoomNum = 0
    val roomsList = this.roomsList
    if (roomsList != null) {
        group.playingRoomNum = roomsList.size
    }
    group.applyCount = this.applyCount
    group.mute = this.mute
    group.invitationApproval = this.invitationApproval
    group.disablePublicRoom = this.disablePublicRoom
    group.lastActiveTimestamp = this.lastActiveTimestamp
    group.memberOnlineCount = this.onlineMemberCount
    // Must run after memberOnlineCount is assigned, since the tip is formatted from it.
    group.onlineTips = RoomStatusText.formatOnlineCount(group.memberOnlineCount)
    group.changeNameAccess = this.changeNameAccess
    group.enablePopupParty = this.enablePopUpParty
    group.mutePopupParty = this.mutePopUpParty
    group.partyFrequency = this.partyFrequency
    group.partyTimeLimit = this.partyTimeLimit
    group.partyTimeLimitOption = this.partyTimeLimitOption
    group.latestPartyTime = this.latestPartyTime
    group.latestPartyCountDownTime = this.latestPartyCountDownTime
    group.isDefaultPfp = this.isDefaultPfp
    group.lastMemberUpdateTime = this.lastMemberUpdateTimestamp

    var isShowAt = false

    var parseChat: Chat? = null
    var lastMsgSentTime = 0L
    // A supplied chat wins over the proto's last message; with neither, no preview fields are set
    // and lastMsgSentTime stays 0.
    if (this.hasLastMessage() || chat != null) {
        parseChat = chat ?: ChatMapper.fromMqttResponse(this.lastMessage)
    }

    if (null != parseChat) {
        // For these two message types the sender nickname is replaced by an empty string.
        if (parseChat.messageType == 23
            || parseChat.messageType == 21
        ) {
            isShowAt = true
        }

        lastMsgSentTime = parseChat.sendAt

        // The mentioned label can still be overwritten below by a group-added tip.
        if (StringUtils.isCurrentUserMentioned(parseChat.atUsers)) {
            group.lastChatTypeStr = AppContext.getContext().getString(R.string.groups_mentioned)
        }

        val nickname = parseChat.fromUser?.nickname
        // A null nickname leaves lastChatFromWho unassigned here.
        if (null != nickname) {
            if (!isShowAt) {
                group.lastChatFromWho = nickname
            } else {
                group.lastChatFromWho = ""
            }
        }

        val fromUser = parseChat.fromUser
        if (null != fromUser) {
            group.lastChatFromWhoUserId = fromUser.uid
        }

        group.lastChatContent = ChatUtil.getChatPreviewText(parseChat)

        val addPeopleType = ChatUtil.getGroupAddedTip(parseChat)

        if (!TextUtils.isEmpty(addPeopleType) && ChatUtil.isGroupAddedText(addPeopleType)) {
            group.lastChatTypeStr = addPeopleType
        }

        val messageIdServer = parseChat.messageIdServer
        if (null != messageIdServer) {
            group.msgIdServerLastNotRead = messageIdServer
        }
    }

    val dbGroup = GroupModule.service.getGroupById(group.groupId)
    val spLastMsgSentTime = dbGroup.lastMsgSentTime

    // Without a last message, fall back to the locally stored send time
    if (lastMsgSentTime == 0L && lastMsgSentTime < spLastMsgSentTime) {
        group.lastMsgSentTime = spLastMsgSentTime
    } else {
        group.lastMsgSentTime = lastMsgSentTime
    }

    return group
}
