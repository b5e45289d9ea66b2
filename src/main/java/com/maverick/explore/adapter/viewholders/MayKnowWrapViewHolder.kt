/*
 * Shows a horizontal strip of MayKnowBean entries inside a single row of an outer list. The holder
 * builds a MayKnowAdapter from the shared listener, then its init block puts that adapter on a
 * horizontal RecyclerView. It exposes the adapter's items read-only and forwards every scroll
 * state change of the inner list to the listener.
 */
package com.maverick.explore.adapter.viewholders

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.explore.adapter.MayKnowAdapter
import app.explore.listener.ExploreActionListener
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class MayKnowWrapViewHolder(
    parent: ViewGroup,
    val clickListener: ExploreActionListener,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_explore_may_know_wrap, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {
    /**
     * Property initializers and init blocks run in declaration order, so this adapter already
     * exists when the init block attaches it.
     */
    val mayKnowAdapter = MayKnowAdapter(clickListener)
    /**
     * The list is read from the adapter on each access, so the holder stores no list of its own.
     */
    val mayKnowItems: List<MayKnowBean>
        get() = mayKnowAdapter.items

    init {
        val recyclerView = containerView.findViewById<RecyclerView>(R.id.recyclerViewMayKnow)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = mayKnowAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The raw RecyclerView scroll state (idle, dragging or settling) goes to
                // onTabSelected on every change, not only when the list comes to rest.
                clickListener.onTabSelected(newState)
            }
        })
    }
}
