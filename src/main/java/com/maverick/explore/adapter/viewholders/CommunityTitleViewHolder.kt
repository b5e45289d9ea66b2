/*
 * Inflates the community section's title row and keeps the action listener next to it. Nothing is
 * bound or clicked in this holder.
 */
package com.maverick.explore.adapter.viewholders

import android.view.View
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.inflate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.explore.listener.ExploreActionListener

class CommunityTitleViewHolder constructor(
    parent: ViewGroup,
    private val listener: ExploreActionListener,
    private val containerView: View = parent inflate R.layout.item_explore_community_title
) : BaseViewHolder(containerView)
