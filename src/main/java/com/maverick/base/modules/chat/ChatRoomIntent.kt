/*
 * Serializable data holder keyed by a required chatId, where every other field is mutable and
 * defaults to false, empty, null, zero or GroupSource.INVALID.
 */
package com.maverick.base.modules.chat

import com.maverick.base.database.entity.Group
import java.io.Serializable

data class ChatRoomIntent(
    val chatId: String,
    var showIceBreakQa: Boolean = false,
    var iceBreakerQa: String = "",
    var group: Group? = null,
    var groupSource: GroupSource = GroupSource.INVALID,
    var maximizeRoomWhenExit: Boolean = false,
    var pushName: String? = null,
    var receivePushTime: Long = 0
) : Serializable
