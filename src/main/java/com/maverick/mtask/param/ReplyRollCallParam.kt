/*
 * Adds a reference to the roll call being replied to, with its author's id, nickname and photo, to
 * an outgoing text chat message. replyRollCallInfo stores those values and sets sub type 7.
 * generateChatPbInternal then writes them into a RollCallPB on the parent's builder.
 */
package com.maverick.mtask.param

import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType

class ReplyRollCallParam : MediaChatParam() {
    override fun getMessageType(): Int = MessageType.MESSAGE_TYPE_TEXT.value
    override fun getTaskType(): Int = 1029

    /**
     *  填充rollCall 字段值.  LobbyProto.chatPB
     */
    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        val builder = super.generateChatPbInternal()

        val rollCallPb = LobbyProto.RollCallPB.newBuilder()
        val userPB = LobbyProto.UserPB.newBuilder()

        // No media is set here; the rollCall carries only the id and the author.
        rollCallPb.rollCallId = replyRollCallId
        userPB.uid = replyRollCallUserId
        userPB.nickname = replyRollCallUserNick
        userPB.profilePhoto = replyRollCallUserProfilePhoto
        rollCallPb.user = userPB.build()
        builder?.rollCall = rollCallPb.build()

        return builder
    }

    fun replyRollCallInfo(rollCallId: String, user: User) {
        replyRollCallId = rollCallId
        replyRollCallUserId = user.uid
        replyRollCallUserNick = user.nickname
        replyRollCallUserProfilePhoto = user.profilePhoto
        messageSubType = 7
    }
}
