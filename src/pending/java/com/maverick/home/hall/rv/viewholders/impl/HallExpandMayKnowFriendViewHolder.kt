/*
 * Draws the "show more / collapse" toggle row under the may-know-friends section. The layout is
 * inflated and shaped once in onCreateView, and each updateUI sets the label, the arrow angle and
 * the click tag from the bean's expand flag. Clicking does not flip expand itself; it only reports
 * the matching action to itemListener.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.home.hall.rv.beans.impl.HallExpandMayKnowFriend
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import utils.updateShape
import com.maverick.base.kotlin_ext.singleClick

class HallExpandMayKnowFriendViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private lateinit var contentView: View

    override fun onCreateView(parent: ViewGroup): View {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.item_hall_expand_may_know_people, parent, false)
        contentView.findViewById<LinearLayout>(R.id.viewExpandMayKnowPeople)
            .updateShape(12f)
        return contentView
    }

    override fun getChildViewLayoutParams(): ViewGroup.LayoutParams = contentView.layoutParams

    override fun updateUI() {
        getBaseBean<HallExpandMayKnowFriend>().run {
            contentView.findViewById<TextView>(R.id.showMoreTv).text =
                if (expand) contentView.context.getString(R.string.online_collapse) else contentView
                    .context.getString(R.string.common_see_more)
            // The two angles are 180 degrees apart, so the same arrow points one way when expanded
            // and the opposite way when collapsed.
            contentView.findViewById<ImageView>(R.id.showMoreIv).rotation = if (expand) 270f else
                90f

            // The handler is set again on every bind so that the tag follows the latest expand
            // value. For example, expand true shows online_collapse, turns the arrow to 270 and
            // sends "hall_may_know_friend_collapse" on click.
            contentView.findViewById<LinearLayout>(R.id.viewExpandMayKnowPeople)
                .singleClick {
                    itemListener?.run {
                        onItemClick(
                            getBaseBean(),
                            if (expand) "hall_may_know_friend_collapse" else "hall_may_know_friend_show_more"
                        )
                    }
                }
        }
    }
}
