/*
 * Displays a trending public room in an OnlineRoomView and passes its join tap to the dispatcher's
 * openRoom, along with the stored room and the parent's context. The adapter must set publicRoom
 * before any tap, because the handler reads it at click time. Attach and detach events are
 * forwarded to the room view's own window hooks.
 */
package com.maverick.explore.adapter.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.inflate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.ExplorePublicRoom
import com.maverick.common.widget.OnlineRoomView
import com.maverick.lobby.R
import app.explore.listener.ExploreActionDispatcher

class TrendingPublicRoomViewHolder constructor(
    parent: ViewGroup,
    private val clickListener: ExploreActionDispatcher,
    private val context: Context = parent.context,
    private val containerView: View = parent inflate R.layout.item_trending_public_room
) : BaseViewHolder(containerView) {
    /**
     * lateinit, so a join tap before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var publicRoom: ExplorePublicRoom

    init {
        itemView.findViewById<OnlineRoomView>(R.id.viewOnlineRoomTrending)
            .onJoinRoomCellClick = {
                clickListener.openRoom(publicRoom, context)
            }
    }

    /**
     * Forwarding these events lets the room view start and stop its own work along with the
     * holder's attachment.
     */
    override fun onViewAttached() {
        itemView.findViewById<OnlineRoomView>(R.id.viewOnlineRoomTrending).onViewAttachedToWindow()
    }

    override fun onViewDetached() {
        itemView.findViewById<OnlineRoomView>(R.id.viewOnlineRoomTrending).onViewDetachedFromWindow()
    }
}
