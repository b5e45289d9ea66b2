/*
 * Holds the add-new-party-group row; clickListener is public so DebouncedClickListener can reach
 * onAddNewPartyGroup through the holder.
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
 * The row is inflated from parent's context without attaching it.
 */
class AddPartyGroupViewHolder constructor(
    context: Context,
    parent: ViewGroup,
    val clickListener: ChatThreadListActions,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_thread_add_new_party_group, parent, false)
) : BaseViewHolder(containerView) {

    companion object
}
