package chatitem

import app.friends.IgnoreItem

/**
 * A row of the chat thread list. The row that creates a new party group.
 */
class ChatThreadAddPartyGroupItem : IgnoreItem()
