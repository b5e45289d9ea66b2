/*
 * Top item of the summary list: by default it inflates the summary-top layout against the given
 * parent, and binding passes just the position to the base holder.
 */
package com.maverick.room_ui.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.roomitem.PlayerInfoSubC

class SummaryTopViewHolder(val parent: ViewGroup, itemView: View = LayoutInflateUtil.inflate(parent,
    R.layout.item_summary_top, parent, false, "class SummaryTopViewHold\u2026.bindTo(position)\n    }\n}")) : BaseViewHolder(itemView) {

    fun bindSummary(item: PlayerInfoSubC, position: Int) {
        super.bindTo(position)
    }
}
