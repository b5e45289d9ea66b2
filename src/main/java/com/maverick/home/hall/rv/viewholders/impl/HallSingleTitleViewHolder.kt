/*
 * Renders a one-line section title in the hall list and picks its text and top spacing from the
 * type of the bound item. onCreateView inflates the layout once into contentView. Each updateUI
 * call then rewrites the title text and the spacer view's height in place.
 */
package com.maverick.home.hall.rv.viewholders.impl

import com.maverick.base.util.ViewUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.home.hall.rv.beans.impl.HallEnterMediaSectionTitle
import com.maverick.home.hall.rv.beans.impl.HallFindFriendsMethodSectionTitle
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R

class HallSingleTitleViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private lateinit var contentView: View

    override fun onCreateView(parent: ViewGroup): View {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.item_hall_single_title, parent, false)
        return contentView
    }

    override fun updateUI() {
        // Copies baseBean into a local so the is-checks below can smart-cast it.
        val baseBeanTemp = baseBean
        // The media title gets a fixed 8dp spacer converted to pixels, while the find-friends
        // title takes its height from a dimension resource. Any other bean type changes nothing,
        // so a recycled row keeps the last title and spacing.
        if (baseBeanTemp is HallEnterMediaSectionTitle) {
            contentView.findViewById<TextView>(R.id.texSingleTitle).text =
                contentView.context.getString(R.string.home_my_room)
            (contentView.findViewById<View>(R.id.viewSpace).layoutParams as ConstraintLayout.LayoutParams).height =
                ViewUtils.dpToPx(8)
        } else if (baseBeanTemp is HallFindFriendsMethodSectionTitle) {
            contentView.findViewById<TextView>(R.id.texSingleTitle).text =
                contentView.context.getString(R.string.common_find_friends_title)
            (contentView.findViewById<View>(R.id.viewSpace).layoutParams as ConstraintLayout.LayoutParams).height =
                contentView.context.resources.getDimensionPixelSize(R.dimen.hall_single_title_top_margin)
        }
    }
}
