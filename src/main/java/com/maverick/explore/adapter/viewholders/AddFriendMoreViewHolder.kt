/*
 * Inflates the row layout and gives its one tappable view a ripple background. A tap forwards only
 * the row's context to the listener's onCloseClick.
 */
package com.maverick.explore.adapter.viewholders

import android.view.View
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.inflate
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.explore.listener.ExploreActionListener

class AddFriendMoreViewHolder constructor(
    parent: ViewGroup,
    private val listener: ExploreActionListener,
    private val containerView: View = parent inflate R.layout.item_explore_add_friend_more
) : BaseViewHolder(containerView) {
    init {
        containerView.findViewById<View>(R.id.viewShowMoreAddedFriend).applyRippleBackground(40f.dp)
        // The same view gets both the ripple and the click, so the rippled area is the touch
        // target. No item data is bound to this holder.
        containerView.findViewById<ShapeView>(R.id.viewShowMoreAddedFriend).click {
            listener.onCloseClick(containerView.context)
        }
    }
}
