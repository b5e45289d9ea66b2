/*
 * Pins a chat on long press through the delegate. Returning false leaves the press unconsumed, so
 * a click may still follow.
 */
package app.chatthread.findfriend

import android.view.View
import app.friends.ChatThreadUserIMItem

class UserLongClickListener(val holder: UserViewHolder, val data: ChatThreadUserIMItem, val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        holder.delegate.onPinChat(false, data, position)
        return false
    }
}
