/*
 * Forwards a RoomForwardEvent to viewActionManager.handleRoomForward. It first stores on the
 * fragment a join source chosen by the room's lifetime.
 */
package com.maverick.home.extentions

import com.maverick.home.fragment.HomeFragment
import event.RoomForwardEvent
import io.reactivex.functions.Consumer

class RoomSyncEventConsumer(
    private val fragment: HomeFragment,
) : Consumer<RoomForwardEvent> {
    override fun accept(event: RoomForwardEvent) {
        fragment.run {
            // A lifetime of 1 or more picks the 60s label, and 0 or a negative value picks the
            // online-friends label. The value stays on the fragment after this call.
            joinSource = if (event.response.chat.room.lifetime > 0){
                "onlinefollowing_joinvia_homepage_joinfriend60s"
            }else{
                "OnlineFollowing_JoinVia_HomePage_JoinOnlineFriends"
            }
            viewActionManager.handleRoomForward(event, joinSource)
        }
    }
}
