/*
 * Inflates a fixed hall list row layout and binds no per-item data, so every bound item looks the
 * same.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R

class HallPushTurnOnViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private lateinit var contentView: View

    /**
     * Returns the inflated view's layout params, so it only works after onCreateView has set
     * contentView; an earlier call hits the uninitialized lateinit and throws.
     */
    override fun getChildViewLayoutParams(): ViewGroup.LayoutParams = contentView.layoutParams


    override fun onCreateView(parent: ViewGroup): View {
        contentView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_hall_push_turn_on, parent, false)
        return contentView
    }

    override fun updateUI() {

    }
}
