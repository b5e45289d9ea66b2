/*
 * Binds a row for an offline group room, showing the group name, a default room name, the
 * formatted offline time, the online member count and the avatar. onCreateView inflates the row
 * and attaches one click handler to the whole row. updateUI fills the fields from the bound
 * HallOfflineGroupRoom.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.maverick.home.hall.rv.beans.impl.HallOfflineGroupRoom
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView
import com.maverick.base.kotlin_ext.singleClick
import image.ImageLoader
import time.TimeFormatter

class HallOfflineGroupRoomViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private lateinit var contentView: View

    override fun onCreateView(parent: ViewGroup): View {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.item_hall_offline_group_room, parent, false)
        contentView.singleClick {
            // Reads baseBean when the tap happens, not when the handler is created, so the
            // listener receives the bean bound most recently, along with a fixed source tag.
            itemListener?.onItemClickListener(baseBean, "from_offline_group_join_click")
        }
        return contentView
    }

    override fun updateUI() {
        // The bound item must be a HallOfflineGroupRoom; this plain cast throws for any other
        // type.
        val hallOfflineGroupRoom = baseBean as HallOfflineGroupRoom
        itemView.findViewById<TextView>(R.id.groupNameTv).text = context.getString(
            R.string.online_group_name,
            hallOfflineGroupRoom.groupName
        )
        // The same group name also fills a second string template, which serves as the room's
        // default name.
        itemView.findViewById<TextView>(R.id.textGroupRoomName).text = context.getString(
            R.string.common_default_room_name, hallOfflineGroupRoom.groupName
        )
        itemView.findViewById<TextView>(R.id.textOfflineTime).text = TimeFormatter.format(
            context,
            hallOfflineGroupRoom.offlineTimestamp
        )
        // The member count is turned into a String before it is used as a format argument.
        itemView.findViewById<TextView>(R.id.groupOnlineNumTv).text = context.getString(
            R.string.group_online,
            hallOfflineGroupRoom.onlineMemberCount.toString()
        )
        ImageLoader.with(itemView)
            .load(hallOfflineGroupRoom.groupAvatar)
            .into(itemView.findViewById<CircleImageView>(R.id.groupAvatarIv))
    }
}
