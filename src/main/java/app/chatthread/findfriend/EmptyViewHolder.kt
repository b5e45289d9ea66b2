/*
 * Holds the empty-tips row, inflated from parent's context without attaching it.
 */
package app.chatthread.findfriend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chatthread.delegate.ChatThreadListActions
import com.maverick.lobby.R

/**
 * clickListener is stored but not read by any code in this class.
 */
class EmptyViewHolder constructor(
    context: Context,
    parent: ViewGroup,
    private val clickListener: ChatThreadListActions,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_thread_empty_tips, parent, false)
) : BaseViewHolder(containerView) {

    companion object
}
