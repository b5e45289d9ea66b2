/*
 * Inflates the invite-friend title row into the parent without attaching it, through the default
 * constructor argument, and adds no binding logic.
 */
package com.maverick.home.adapter.viewholder.notification

import android.view.View
import android.view.ViewGroup

import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class HomeActivityInviteFriendTitleViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_activity_invite_friend_title, parent, false, "<init>")
) : BaseViewHolder(itemView)
