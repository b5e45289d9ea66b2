/*
 * Inflates the hall lobby friends title row and wires its share icon so that a click sends an
 * "invite_your_friend_click" action, with no bean, to the item listener.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.singleClick

class HallLobbyFriendsTitleViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private lateinit var contentView: View
    override fun updateUI() {

    }

    override fun onCreateView(parent: ViewGroup): View {
        contentView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_hall_lobby_friends_title, parent, false)

        contentView.findViewById<ImageView>(R.id.imageShare).apply {
            // itemListener is read when the click happens, so a listener set after inflation is
            // still used, and a null listener makes the click do nothing.
            singleClick {
                itemListener?.onItemClick(null, "invite_your_friend_click")
            }
        }

        return contentView
    }
}
