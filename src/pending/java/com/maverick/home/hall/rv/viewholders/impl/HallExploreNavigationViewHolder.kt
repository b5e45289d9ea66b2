/*
 * Draws a fixed, underlined "explore" link row whose whole view acts as one button. All setup
 * happens in onCreateView, and the bound bean is only read when the row is clicked.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.singleClick

class HallExploreNavigationViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private lateinit var contentView: View

    override fun onCreateView(parent: ViewGroup): View {
        contentView = LayoutInflater.from(context).inflate(
            R.layout.item_explore_navigation, parent, false
        )
        contentView.singleClick {
            itemListener?.onItemClick(getBaseBean(), "from_hall_explore_navigation")
        }
        // OR-ing in the flag keeps the TextView's existing paint flags and only adds the
        // underline.
        contentView.findViewById<TextView>(R.id.textExploreNavigation).paintFlags =
            contentView.findViewById<TextView>(R.id.textExploreNavigation)
                .paintFlags or Paint.UNDERLINE_TEXT_FLAG // 下划线
        return contentView
    }

    override fun getChildViewLayoutParams(): ViewGroup.LayoutParams = contentView.layoutParams

    /**
     * Left empty because nothing shown in the row depends on the bean.
     */
    override fun updateUI() {
    }
}
