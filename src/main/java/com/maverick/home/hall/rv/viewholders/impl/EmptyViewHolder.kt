/*
 * Shows a filler row inflated from item_hall_empty; only when the bound bean's vhType is 15 does
 * updateUI set emptyView's height to the float bottom space dimension.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R

class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView) {


    override  fun onCreateView(viewGroup: ViewGroup): View {

        val childView =
            LayoutInflater.from(context).inflate(R.layout.item_hall_empty, viewGroup, false)

        return childView
    }


    override fun updateUI() {

        if (baseBean.vhType == 15){

            val emptyView = itemView.findViewById<View>(R.id.emptyView)

            // The cast needs emptyView's parent to be a FrameLayout; otherwise it throws
            // ClassCastException.
            val  lp = emptyView.layoutParams as FrameLayout.LayoutParams

            lp.height = context.resources.getDimensionPixelSize(R.dimen.home_common_float_bottom_space)
        }
    }
}
