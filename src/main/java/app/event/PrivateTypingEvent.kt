package app.event

/**
 * Typing state of the other side of private chat [chatId]: a non-empty [userName] means typing,
 * an empty one means it stopped.
 */
class PrivateTypingEvent(val chatId: String, val userName: String)
