/*
 * Holder for item_space_view whose bind sets the emptyView height to the given space, in pixels.
 */
package com.maverick.base.widget.adapter

import android.view.View
import android.view.ViewGroup

import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.lobby.R

class SpaceViewHolder(
    parent: ViewGroup,
    val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_space_view, parent, false, "<init>")
) : BaseViewHolder(containerView) {

    fun bind(space: Int) {
        val emptyView: View = containerView.findViewById(R.id.emptyView)
        val lp: ViewGroup.LayoutParams = emptyView.layoutParams
        lp.height = space
        // Assigning layoutParams again makes the view request a new layout, so the height change
        // takes effect.
        emptyView.layoutParams = lp
    }
}
