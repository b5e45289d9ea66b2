/*
 * Refreshes the fragment's invite adapter whenever a RoomRefreshEvent arrives.
 * notifyDataSetChanged carries no position information, so every row is redrawn.
 */
package com.maverick.invite.fragment

import app.event.RoomRefreshEvent
import io.reactivex.functions.Consumer

class BaseInviteInRoomDataChangedListener(
    private val fragment: BaseInviteInRoomFragment
) : Consumer<RoomRefreshEvent> {
    override fun accept(roomRefreshEvent: RoomRefreshEvent) {
        fragment.inviteInAppUserAdapter.notifyDataSetChanged()
    }
}
