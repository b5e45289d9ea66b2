/*
 * On a long press, calls onPinChat(true, item, position) on the owner's listener, then returns
 * false so the press is left unconsumed.
 */
package app.chatthread.findfriend

import android.view.View
import app.friends.ChatThreadGroupIMItem

class FindFriendLongClickListener(
    val owner: GroupChatThreadHolder,
    val item: ChatThreadGroupIMItem,
    val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        owner.clickListener.onPinChat(true, item, position)
        return false
    }
}
