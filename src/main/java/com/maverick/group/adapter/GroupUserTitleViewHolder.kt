/*
 * Holds one list row inflated from item_select_user_title, with no fields or bind logic of its
 * own.
 */
package com.maverick.group.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

/**
 * The layout is inflated against parent without attaching it, as RecyclerView requires.
 */
class GroupUserTitleViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_select_user_title, parent, false)
) : BaseViewHolder(itemView) {

}
