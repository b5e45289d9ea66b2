package app.chat.format

/**
 * A parsed chat id: [dayNumber] is the chat type (a ChatType ordinal) and [roomId] the id of the
 * chat's target (the room, the group or the other user); nothing is validated.
 */
class ChatRoomRef(chatId: String, dayNumber: Int, roomId: String) {

    val chatId = chatId
    val dayNumber = dayNumber
    val roomId = roomId

    /** The chat type, same as [dayNumber]. */
    val chatType: Int
        get() = dayNumber

    /** The target of the chat, same as [roomId]. */
    val targetId: String
        get() = roomId

    /** The group of a group chat, same as [roomId]. */
    val groupId: String
        get() = roomId
}
