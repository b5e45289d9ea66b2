/*
 * Holds a fixed title row inflated from its layout; it binds no data and sets up no clicks.
 */
package com.maverick.explore.adapter.viewholders

import android.view.View
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.inflate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class AddFriendTitleViewHolder constructor(
    parent: ViewGroup,
    val containerView: View = parent inflate R.layout.item_explore_add_friend_title
) : BaseViewHolder(containerView)
