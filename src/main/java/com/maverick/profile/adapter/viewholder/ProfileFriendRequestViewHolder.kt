/*
 * A row that inflates item_profile_friend_request and binds no data. A tap, throttled, opens the
 * friend request screen.
 */
package com.maverick.profile.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.setClickThrottleListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import community.banner.HomeNavigator

/**
 * By default itemView is newly inflated with attachToRoot false, which leaves attaching to the
 * RecyclerView.
 */
class ProfileFriendRequestViewHolder(
    parent: ViewGroup,
    val itemView: View = LayoutInflater.from(parent.context).inflate(
        R.layout.item_profile_friend_request,
        parent,
        false
    ),
) : BaseViewHolder(itemView) {

    init {
        itemView.setClickThrottleListener {
            // Opens the friend request screen through the main navigation graph.
            HomeNavigator.navigateMain(R.id.action_global_friendRequestFragment)
        }
    }
}
