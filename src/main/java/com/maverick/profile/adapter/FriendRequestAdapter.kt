/*
 * Lists friend requests followed by a single trailing spacer row. The count is one more than the
 * items, and the last position is typed as the spacer. Every other position casts its item to
 * UserProfileItem and binds it to a FriendRequestViewHolder, which receives the click listener at
 * creation.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.SpaceViewHolder
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.FriendRequestViewHolder
import com.maverick.profile.entity.UserProfileItem
import com.maverick.profile.listener.FriendActionListener

class FriendRequestAdapter(private val clickListener: FriendActionListener
) : BaseAdapter<Any>() {
    override fun getItemViewType(position: Int): Int {
        // With 3 items the count is 4, and position 3 is the spacer. With no items, position 0 is
        // the spacer alone.
        return if (position == itemCount - 1)
            VIEW_TYPE_SPACE
        else
            VIEW_TYPE_CONTENT
    }

    override fun getItemCount(): Int = items.size + 1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_CONTENT -> FriendRequestViewHolder(parent, clickListener)
            VIEW_TYPE_SPACE -> SpaceViewHolder(parent)
            else -> error("unknown view type")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder,position)
        when(holder) {
            is FriendRequestViewHolder -> {
                // Items are typed Any, so an item that isn't a UserProfileItem throws here.
                val item = items[position] as UserProfileItem
                holder.bind(item)
            }
            is SpaceViewHolder -> {
                // The spacer's height comes from the floating_window_height dimension.
                holder.bind(holder.containerView.context.resources.getDimensionPixelSize(R.dimen.floating_window_height))
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_CONTENT = 1
        private const val VIEW_TYPE_SPACE = 2
    }
}
