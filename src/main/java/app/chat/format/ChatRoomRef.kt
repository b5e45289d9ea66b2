package app.chat.format

/**
 * Plain holder of a chat id, a day number and a room id; nothing is validated.
 */
class ChatRoomRef(chatId: String, dayNumber: Int, roomId: String) {

    val chatId = chatId
    val dayNumber = dayNumber
    val roomId = roomId

}
