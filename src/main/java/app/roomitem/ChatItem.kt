/*
 * Chat list item with mutable selected and highlighted flags; sender name is empty when there is
 * no sender or nickname.
 */
package app.roomitem

import com.maverick.base.database.entity.Chat

class ChatItem(var chat: Chat, var selected: Boolean = false, var highlighted: Boolean = false) : ItemBase() {

    val senderName: String
        get() = chat.fromUser?.nickname ?: ""

}
