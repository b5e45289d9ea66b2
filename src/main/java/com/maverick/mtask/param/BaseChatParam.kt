/*
 * Turns a param object's chat settings into protobuf messages for sending. Callers set the text,
 * mentions, members and chat target. toMqttRequest then builds a ChatPB through
 * generateChatPbInternal, which subclasses may extend, and wraps it with the current user's token
 * and an MD5 sign. The message id and time come from BaseParam and are only filled once
 * onAttachToTask has run.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import app.chat.toUserPbBuilder
import app.chat.format.ChatUtil

abstract class BaseChatParam internal constructor() : BaseParam() {
    var text: String? = null
    var iceBreakerQuestion: String? = null
    private var atUsers: List<LobbyProto.UserPB>? = null
    private var members: List<LobbyProto.Membership>? = null

    /**
     * Holds a ChatType ordinal and defaults to room chat. It changes only together with ownerId
     * through setChatId, so the two always describe one chat target.
     */
    var chatType = ChatType.ROOM_CHAT.ordinal
        private set
    var ownerId = ""
        private set

    // 是否发送成功回调
    var sentSuccessCallback = false

    // 是否发送失败回调
    var sentFailureCallback = false

    /**
     * -1 means no sub type. generateChatPbInternal sets subType only when the value differs from
     * -1, so otherwise the proto default stays.
     */
    var messageSubType = -1

    /**
     * The id is rebuilt on every call from chatType and ownerId. setChatId must therefore run
     * before toMqttRequest, because the same id goes into both the sign and the ChatPB.
     */
    fun generateChatId(): String = ChatUtil.buildChatId(chatType, ownerId)

    private fun generateFromUser(builder: LobbyProto.ChatPB.Builder) {
        builder.fromUser =
            UserManager.currentUser.toUserPbBuilder().setAutoIncrement(UserManager.currentUser.autoIncrement).build()
    }

    abstract fun getMessageType(): Int

    /**
     * Builds a fresh builder on each call. Text and ice breaker are copied only when non-null, and
     * mention and member lists only when non-empty, so empty lists leave the repeated fields
     * unset. The base version never returns null.
     */
    open fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        val builder = LobbyProto.ChatPB.newBuilder()
        builder.chatId = generateChatId()
        generateFromUser(builder)
        builder.typeValue = getMessageType()
        if (messageSubType != -1) {
            builder.subType = messageSubType
        }
        builder.messageId = messageId
        builder.time = time
        text?.let {
            builder.message = it
        }
        iceBreakerQuestion?.let {
            builder.iceBreaker = it
        }
        atUsers?.takeIf {
            it.isNotEmpty()
        }?.let {
            builder.addAllAtUsers(it)
        }
        members?.takeIf {
            it.isNotEmpty()
        }?.let {
            builder.addAllMembers(it)
        }
        return builder
    }

    fun setAtUsers(atUsers: List<LobbyProto.UserPB>?) {
        this.atUsers = atUsers
    }

    fun setChatId(chatType: Int, ownerId: String) {
        this.chatType = chatType
        this.ownerId = ownerId
    }

    fun setMembers(members: List<LobbyProto.Membership>?) {
        this.members = members
    }

    fun toMqttRequest(): LobbyProto.MQTTRequest {
        val builder = LobbyProto.MQTTRequest.newBuilder()
        val currentUser = UserManager.currentUser
        // The string joins token, message id, chat id and message type with fixed markers. For
        // example, token "abc", id "m1", chat "c" and type 2 give "abc_S_m1_p_c_o_2_t", which is
        // then MD5-hashed.
        val sign =
            StringBuilder().append(currentUser.apiToken).append("_S_").append(messageId).append("_p_").append(generateChatId())
                .append("_o_").append(getMessageType()).append("_t")

        builder.sign = if (sign.isBlank()) "" else StringUtils.md5(sign.toString())
        builder.token = currentUser.apiToken
        // The !! throws a NullPointerException if an override of generateChatPbInternal returns
        // null.
        builder.chat = generateChatPbInternal()!!.build()
        builder.type = LobbyProto.MQTTType.MQTT_CHAT
        // currentUser.oauth is 1 when the api token is an OAuth access token; only then is the
        // OAuth block sent along.
        if (currentUser.oauth == 1) {
            builder.oauth = LobbyProto.OAuthPB.newBuilder()
                .setAccessToken(currentUser.accessToken)
                .setRefreshToken(currentUser.refreshToken)
                .setExpireAt(currentUser.expireAt)
                .setClientInfo(LobbyProto.ClientInfo.newBuilder().setClientId(currentUser.myClientId))
                .build()
        }
        return builder.build()
    }
}
