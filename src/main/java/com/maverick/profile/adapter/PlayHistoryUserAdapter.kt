/*
 * Shows the avatars of at most the first six users in userList. Glide loads each profilePhoto into
 * a PlayHistoryUserViewHolder, and only the first item gets a leading margin.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.maverick.base.database.entity.User
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

class PlayHistoryUserAdapter(val userList: List<User>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // Caps the count at 6, so a 10-user list binds positions 0 to 5 only and the rest are
        // never shown.
        return if (userList.size > 6) 6 else userList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as PlayHistoryUserViewHolder
        val user = userList[position]
        Glide.with(vh.itemView)
                .load(user.profilePhoto)
                .into(vh.itemView.findViewById<CircleImageView>(R.id.playHistoryUserHeadPortraitIv))
        val lp = vh.itemView.layoutParams as RecyclerView.LayoutParams
        // The else branch resets the margin to 0 because a recycled view may still carry the
        // margin it got at position 0.
        lp.leftMargin = if (position == 0) {
            vh.itemView.resources.getDimensionPixelSize(R.dimen.hall_cell_margin_right)
        } else {
            0
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PlayHistoryUserViewHolder(parent.context, parent)
    }

}
