/*
 * Inflates item_follow_user into the parent without attaching it, and carries the list's
 * followType, which FollowUserAdapter checks when deciding whether to show the new-follower flag.
 */
package com.maverick.profile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.lobby.R

class FollowUserViewHolder(parent: ViewGroup, val followType: String) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
                .inflate(R.layout.item_follow_user, parent, false)
)
