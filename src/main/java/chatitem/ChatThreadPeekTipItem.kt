package chatitem

import app.friends.IgnoreItem

/**
 * A row of the chat thread list. The tip row about peeks; tapping it refreshes the list.
 */
class ChatThreadPeekTipItem : IgnoreItem()
