/*
 * Inflates one banner card for the community strip and keeps the root view and click listener for
 * the adapter's binding code.
 */
package app.explore.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.explore.listener.ExploreActionListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class ExploreCommunityViewHolder(
    parent: ViewGroup,
    val clickListener: ExploreActionListener,
    context: Context = parent.context,
    val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_explore_community_child, parent, false)
) :
    BaseViewHolder(containerView)
