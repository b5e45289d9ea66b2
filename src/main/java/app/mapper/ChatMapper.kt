package app.mapper

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.Media
import com.maverick.base.proto.WebMessage
import com.maverick.base.util.login.LoginUtil

/**
 * Maps a chat message that came from the server (an MQTT push, a send acknowledgement or a page
 * of history, all as MQTTResponse) onto the app's Chat row. The fields are taken the same way as
 * when a sent request is turned into its local copy, but the message counts as sent.
 */
object ChatMapper {

    /**
     * Fills [chat] (a stored row that is being updated, e.g. after a send succeeded) or a new Chat
     * from [response]. Fields the response does not carry, such as local file paths, keep their
     * values. [isRead] marks a message from another user as already read, as for a page of
     * history loaded into an open chat; the current user's own messages are always read.
     */
    @JvmStatic
    @JvmOverloads
    fun fromMqttResponse(
        response: LobbyProto.MQTTResponse,
        chat: Chat? = null,
        isRead: Boolean = false
    ): Chat {
        val target = chat ?: Chat()
        val pb = response.chat

        target.chatId = pb.chatId
        // Type and room id come from the chat id ("room_", "group_", "profile_" or the private
        // pair of uids).
        val ref = ChatUtil.parseChatId(pb.chatId)
        target.chatType = ref.dayNumber
        target.roomId = ref.roomId

        target.messageType = pb.typeValue
        target.messageSubType = pb.subType
        // A response without ids keeps the ids the row already has.
        if (pb.messageId.isNotEmpty()) {
            target.messageIdClient = pb.messageId
        }
        val serverId = pb.serverMessageId.ifEmpty { response.messageId }
        if (serverId.isNotEmpty()) {
            target.messageIdServer = serverId
        }

        if (pb.hasFromUser()) {
            target.fromUser = pb.fromUser
            target.fromUserId = pb.fromUser.uid
        }
        target.text = pb.message
        if (pb.time > 0) {
            target.sendAt = pb.time
        }
        target.iceBreakerQuestion = pb.iceBreaker
        target.youtubeVideoJson = pb.youtubeVideoJson
        target.atUsers = pb.atUsersList
        target.members = pb.membersList
        if (pb.hasGroup()) {
            target.group = pb.group
        }
        if (pb.hasWebMessage()) {
            target.webMessage = WebMessage().fromPB(pb.webMessage)
        }
        if (pb.hasMedia()) {
            val media = Media().fromPB(pb.media)
            target.mediaInfo = media
            target.mediaDuration = media.mediaDuration
        }
        if (pb.hasMediaItem()) {
            target.mediaItemPB = pb.mediaItem
            if (pb.mediaItem.hasTrack()) {
                target.track = pb.mediaItem.track
            }
        }

        // The server has the message, so it is no longer pending.
        target.hasSent = true
        val mine = LoginUtil.isCurrentUser(target.fromUserId ?: "")
        target.isRead = mine || isRead
        if (mine) {
            target.isReadInServer = true
            target.isMediaRead = true
        }

        if (pb.hasRoom()) {
            val room = pb.room
            target.room = room
            target.popupPartyRoomId = room.roomId
            target.isPopupPartyRoom = room.isPopUpPartyRoom
            if (room.isPopUpPartyRoom) {
                // A pop-up room of a one-to-one chat has no group id; its catch-up id stands in.
                target.popupPartyGroupId = room.groupId.ifEmpty { room.catchUpId }
            }
            target.roomEndTime = room.roomEndTime
            target.roomSeatingOccupied = room.seatingOccupied
            if (room.hasPartyState()) {
                val state = room.partyState
                target.partyStartTime = state.partyStartTime
                target.partyTimeLimit = state.partyTimeLimit.toInt()
                target.popupPartyIsJoined = state.isJoined
                target.popupPartyIsPosted = state.isPosted
                target.popupPartyIsExpired = state.isExpired
            }
        }

        // Peek size, duration and moderation status are those of the rear media.
        if (pb.hasRollCall()) {
            val rollCall = pb.rollCall
            target.rollCallId = rollCall.rollCallId
            target.rollCallType = rollCall.type
            target.rollCallCaption = rollCall.caption
            target.rollCallReplyUserId = rollCall.user.uid
            target.rollCallReplyUserNick = rollCall.user.nickname
            target.rollCallReplyUserHead = rollCall.user.profilePhoto
            target.rollCallCreateAt = rollCall.createAt
            target.rollCallExpireAt = rollCall.expireAt
            target.rearCover = rollCall.rearMedia.image
            target.rearVideo = rollCall.rearMedia.video
            target.rearVideoMd5 = rollCall.rearMedia.md5
            target.frontCover = rollCall.frontMedia.image
            target.frontVideo = rollCall.frontMedia.video
            target.frontVideoMd5 = rollCall.frontMedia.md5
            target.peekWidth = rollCall.rearMedia.width
            target.peekHeight = rollCall.rearMedia.height
            target.peekDuration = rollCall.rearMedia.length
            target.peekModerationStatus = rollCall.rearMedia.moderationStatus
        }

        if (pb.hasFeed()) {
            val feed = pb.feed
            target.feedId = feed.feedId
            target.feedCover = feed.media.image
            target.feedVideo = feed.media.video
            target.feedCreateTime = feed.createTime
            target.feedSenderUserId = feed.sender.uid
            target.feedSenderUserNick = feed.sender.nickname
            target.feedSenderUserHead = feed.sender.profilePhoto
            target.feedSenderMovingUserHead = feed.sender.movingProfilePhoto
        }
        return target
    }
}

/**
 * The same mapping as [ChatMapper.fromMqttResponse], filling [chat] (a new Chat by default).
 */
fun LobbyProto.MQTTResponse.fromMqttResponse(chat: Chat = Chat()): Chat =
    ChatMapper.fromMqttResponse(this, chat)
