/*
 * Hosts a horizontal TeamUpAdapter list inside one outer row. The adapter is built from the
 * dispatcher when the holder is constructed. The init block then gives teamUpRecyclerView a
 * horizontal LinearLayoutManager and attaches the adapter. No scroll or click handling is added
 * here.
 */
package com.maverick.explore.adapter.viewholders

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.explore.adapter.TeamUpAdapter
import app.explore.listener.ExploreActionDispatcher
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class TeamUpWrapViewHolder(
    parent: ViewGroup,
    val clickListener: ExploreActionDispatcher,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_explore_team_up_wrap, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {
    /**
     * Declared above the init block, so it is already set when the block attaches it to the list.
     * It is public, so code holding this holder can reach it.
     */
    val teamUpAdapter = TeamUpAdapter(clickListener)

    init {
        containerView.findViewById<RecyclerView>(R.id.teamUpRecyclerView).let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            it.adapter = teamUpAdapter
        }
    }
}
