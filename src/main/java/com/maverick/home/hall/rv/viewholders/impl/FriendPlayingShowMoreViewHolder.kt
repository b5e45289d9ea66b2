/*
 * Renders the toggle row at the end of the friends-playing list, which either offers to show
 * hidden entries or offers to collapse them again. updateUI reads the bound FriendPlayingShowMore.
 * Its collapse flag picks the label, the arrow rotation and the click type, and showMoreNum picks
 * the count label while expanding is offered.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.home.hall.rv.beans.impl.FriendPlayingShowMore
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.singleClick

class FriendPlayingShowMoreViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private lateinit var contentView: View

    override fun onCreateView(parent: ViewGroup): View {
        contentView = LayoutInflater.from(context).inflate(
            R.layout.item_friend_playing_show_more, parent, false
        )
        return contentView
    }

    override fun updateUI() {
        baseBean.let {
            val friendPlayingShowMore = it as FriendPlayingShowMore
            val tv = contentView.findViewById<TextView>(R.id.showMoreTv)
            // When collapse is true the row shows the collapse text; otherwise a count of 1 uses
            // the singular string, and any other count, for example 4, is passed as "4" into the
            // formatted string.
            val text = when (friendPlayingShowMore.collapse) {
                true -> {
                    contentView.context.getString(R.string.common_see_more_collapse)
                }
                false -> {
                    if (friendPlayingShowMore.showMoreNum == 1) {
                        contentView.context.getString(R.string.online_show_1_more)
                    } else {
                        contentView.context.getString(R.string.online_show_x_more,friendPlayingShowMore.showMoreNum.toString())
                    }
                }
            }
            tv.text = text

            val iv = contentView.findViewById<ImageView>(R.id.showMoreIv)
            // The arrow is turned to 270 degrees when collapse is true and to 90 degrees
            // otherwise, so it points the opposite way in each state.
            iv.rotation = when (friendPlayingShowMore.collapse) {
                true -> 270f
                false -> 90f
            }

            val showMoreView = contentView.findViewById<LinearLayout>(R.id.showMoreView)
            // The listener is attached in updateUI rather than in onCreateView, so the captured
            // collapse flag matches the bean bound in this update.
            showMoreView.singleClick {
                val clickType = when (friendPlayingShowMore.collapse) {
                    true -> "friend_playing_collapse"
                    false -> "friend_playing_show_more"
                }
                itemListener?.let {
                    it.onItemClick(baseBean, clickType)
                }
            }
        }
    }
}
