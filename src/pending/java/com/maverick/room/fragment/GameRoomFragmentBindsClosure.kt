/*
 * Adapts a one-argument function reference bound to a RoomViewActionManager: each call casts its
 * argument to a LaunchRoomMenuEvent and opens the room menu dialog for that event's room.
 */
package com.maverick.room.fragment

import com.maverick.room.manager.RoomViewActionManager
import kotlin.jvm.internal.FunctionReferenceImpl
import mc.LaunchRoomMenuEvent

class GameRoomFragmentBindsClosure(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    RoomViewActionManager::class.java,
    "onLaunchRoomMenu",
    "onLaunchRoomMenu(Lcom/maverick/common/room/event/LaunchRoomMenuEvent;)V",
    0
), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any other argument type makes this cast throw a ClassCastException.
        val event = p1 as LaunchRoomMenuEvent
        val manager = boundReceiver as RoomViewActionManager
        // The menu is only shown while the manager is still attached to its host
        if (manager.activity != null) {
            // The dialog is shown through the manager's fragment manager under its fixed TAG.
            GameRoomMenuDialogFragment.newInstance(event.room)
                .show(manager.fragmentManager, GameRoomMenuDialogFragment.TAG)
        }
        return Unit
    }
}
