/*
 * Inflates the peek tip row and keeps the list delegate, which PeekTipClickListener reads to ask
 * for a refresh.
 */
package app.chatthread.findfriend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chatthread.delegate.ChatThreadListActions
import com.maverick.lobby.R

class PeekTipViewHolder(
    parent: ViewGroup,
    val delegate: ChatThreadListActions,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_thread_peek_tip, parent, false)
) : BaseViewHolder(containerView)
