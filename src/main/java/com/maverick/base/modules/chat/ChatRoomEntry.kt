/*
 * Tells which path opened a chat room: normal chat or a world-box reply.
 */
package com.maverick.base.modules.chat

enum class ChatRoomEntry {
    FROM_NORMAL_CHAT_TYPE,  // 正常聊天进入
    FROM_REPLY_WORLD_BOX_TYPE // 回复世界盒子进入
}
