/*
 * Inflates the premium entry row and, once at construction, connects the PremiumTopTipView's
 * onEnter callback to the listener's onLoadMore. There is no bind step, so the row keeps no
 * per-item state.
 */
package com.maverick.explore.adapter.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import app.explore.listener.ExploreActionListener
import com.maverick.common.widget.PremiumTopTipView
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_explore_premium_entry.view.*

class ExplorePremiumEntryViewHolder(
    parent: ViewGroup,
    private val listener: ExploreActionListener,
    private val itemView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_explore_premium_entry, parent, false),
) : BaseViewHolder(itemView) {

    init {
        itemView.findViewById<PremiumTopTipView>(R.id.viewExplorePremiumTop).onEnter = {
            listener.onLoadMore()
        }

    }
}
