/*
 * Shows a friend's online room in a row and forwards taps on its join cell to the
 * MorePartyActionListener. bindRoom stores the item and pushes its friendsPlayingUnit into the
 * onlineRoom view. The holder's attach and detach callbacks are relayed to that view, so it knows
 * when it is on screen.
 */
package com.maverick.home.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.home.binding.HomeOnlineRoomBinding
import app.home.item.FriendsPlayingListItem
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.home.listeners.MorePartyActionListener

class HomeOnlineRoomViewHolder(
    parent: ViewGroup,
    private val clickListener: MorePartyActionListener,
    context: Context = parent.context,
    private val viewBinding: HomeOnlineRoomBinding = HomeOnlineRoomBinding.inflate(
        LayoutInflater.from(context),
        parent,
        false
    )
) : BaseViewHolder(viewBinding.root) {

    private lateinit var data: FriendsPlayingListItem

    init {
        // The lambda reads data when the tap happens, not when it is created, so it always passes
        // the most recently bound item; a tap before bindRoom would throw.
        viewBinding.onlineRoom.onJoinRoomCellClick = {
            clickListener.onJoinFriendRoomWithCell(data)
        }
    }

    fun bindRoom(data: FriendsPlayingListItem, position: Int) {
        super.bindTo(position)
        this.data = data
        viewBinding.onlineRoom.updateContent(data.friendsPlayingUnit)
    }

    /**
     * The super call comes first, then the room view is told it is attached.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        viewBinding.onlineRoom.onViewAttachedToWindow()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        viewBinding.onlineRoom.onViewDetachedFromWindow()
    }
}
