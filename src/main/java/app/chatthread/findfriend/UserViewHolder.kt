/*
 * Inflates one chat row and keeps the list delegate, which the user click, delete and long-press
 * listeners call.
 */
package app.chatthread.findfriend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chatthread.delegate.ChatThreadListActions
import com.maverick.lobby.R

class UserViewHolder(
    parent: ViewGroup,
    val delegate: ChatThreadListActions,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_thread_user, parent, false)
) : BaseViewHolder(containerView) {
    companion object {
        /**
         * Fixed view type value for chat rows.
         */
        const val viewType = 0
    }
}
