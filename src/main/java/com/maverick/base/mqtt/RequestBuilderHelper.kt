package com.maverick.base.mqtt

import app.chat.format.IdGenerator
import app.chat.toUserPbBuilder
import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AccountManager

/** Fills the protobuf builders of the messages this client publishes. */
object RequestBuilderHelper {

    /** Copies [user]'s public profile fields into [builder] and returns it. */
    @JvmStatic
    fun fillUserBuilder(builder: LobbyProto.UserPB.Builder, user: User): LobbyProto.UserPB.Builder =
        builder.mergeFrom(user.toUserPbBuilder().build())

    /**
     * A response of [type] from this client (client id, a new message id, the current time),
     * carrying [timeOut] when given.
     */
    @JvmStatic
    fun fillMqttResponseBuilder(
        timeOut: LobbyProto.TimeOutPB.Builder? = null,
        type: LobbyProto.MQTTType
    ): LobbyProto.MQTTResponse.Builder =
        LobbyProto.MQTTResponse.newBuilder()
            .setType(type)
            .setClientId(AccountManager.getClientId())
            .setMessageId(IdGenerator.generateId())
            .setTimestamp(System.currentTimeMillis())
            .apply { if (timeOut != null) setTimeOut(timeOut) }
}
