package com.maverick.base.util.chat

/**
 * Kind of chat a chat id belongs to. value equals the ordinal: chat ids, stored chat threads and
 * outgoing messages use either one, so the order of the constants must not change.
 */
enum class ChatType(val value: Int) {
    ROOM_CHAT(0),
    PRIVATE_CHAT(1),
    GROUP_CHAT(2),
    PROFILE_CHAT(3),
    PUBLIC_CHAT(4)
}
