/*
 * Holder for a search row inflated from item_at_search, carrying the ChatRoomViewModel whose
 * memberLiveData DebouncedClickListener fills with the tapped user.
 */
package app.chat.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R

class SearchItemViewHolder(
    parent: ViewGroup,
    val viewModel: ChatRoomViewModel,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_at_search, parent, false)
) : BaseViewHolder(containerView) {

}
