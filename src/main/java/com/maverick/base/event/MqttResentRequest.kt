/*
 * Pairs a message id with its Chat; as a data class, equality and hashCode use both values.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.Chat

data class MqttResentRequest(
    val messageId:String,
    val chat: Chat
)
