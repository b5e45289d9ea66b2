/*
 * Inflates the friend title row and fills its count label.
 */
package com.maverick.profile.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.profile.entity.ProfileCountItem

class FriendTitleViewHolder(
    parent: ViewGroup,
    val itemView: View = LayoutInflater.from(parent.context).inflate(
        R.layout.item_profile_friend_title,
        parent,
        false
    ),
) : BaseViewHolder(itemView) {

    fun bind(data: ProfileCountItem) {
        // A count of 12 is shown as " (12)", with the leading space and parentheses included in
        // the text.
        itemView.findViewById<TextView>(R.id.textFriendNum).text =
            " (${data.count})"
    }
}
