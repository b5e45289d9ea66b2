package chatitem

import app.friends.IgnoreItem

/**
 * A row of the chat thread list. Shown when the user has no chats yet.
 */
class ChatThreadEmptyTipsItem : IgnoreItem()
