/*
 * Binds the audience header of a room list: the count is total seats minus speaker seats, floored
 * at zero, and the title is hidden when that count is zero.
 */
package com.maverick.room_ui.adapter

import android.view.View
import android.widget.TextView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppContext
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.Title
import com.maverick.lobby.R
import kotlin.math.max

open class RoomTitleViewHolder(val containerView: View, private val adapter: RoomElementsAdapter) :
    BaseViewHolder(containerView) {
    open fun bindTitle(title: Title, position: Int) {
        super.bindTo(position)
        val roomManager = adapter.roomManager
        // Reads the adapter's room manager; for example, 12 seats with 4 speaker seats gives 8,
        // and a negative result becomes 0.
        val audienceSize = roomManager.seatCount - roomManager.speakerSeats.count()
        val count = max(0, audienceSize)
        containerView.findViewById<TextView>(R.id.textTitle).text =
            AppContext.context.getString(R.string.room_audience) + " • " + count
        containerView.findViewById<View>(R.id.textTitle).setVisible(count > 0)
    }
}
