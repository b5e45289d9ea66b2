/*
 * Inflates item_following_user against the parent without attaching it, as RecyclerView requires.
 */
package com.maverick.profile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.lobby.R

class  FollowingViewHolder  (
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_following_user, parent, false)
)
