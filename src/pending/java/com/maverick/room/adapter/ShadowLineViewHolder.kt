/*
 * Holder for the shadow line row. Once, at construction, it finds the ShadowLineView in the layout
 * and passes it the adapter's RoomViewActionManager. It does no binding for each position.
 */
package com.maverick.room.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.room.widget.ShadowLineView

open class ShadowLineViewHolder(
    val itemView: View,
    adapter: RoomElementsAdapter
) :
    BaseViewHolder(itemView) {
    val TAG by lazy { javaClass.canonicalName }

    init {
        val view = itemView.findViewById<ShadowLineView>(R.id.viewShadowLine)
        view.setRoomViewActionManager(adapter.roomViewActionManager)
    }
}
