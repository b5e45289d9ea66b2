package chatitem

import app.friends.IgnoreItem

/**
 * A row of the chat thread list. The row that asks the user to turn on push notifications (with the count of missed parties).
 */
class ChatThreadNotificationSItem : IgnoreItem()
