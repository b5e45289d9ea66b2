package app.event

/**
 * [nickName] ([userId]) is typing in group chat [chatId].
 */
class TypingEvent(val chatId: String, val userId: String, val nickName: String)
