/*
 * Pairs a Chat with a read-only isReadByMyOtherClient flag; data class equality compares both
 * fields.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.Chat

data class MqttReadChatEvent(
    val chat: Chat,
    val isReadByMyOtherClient:Boolean
)
