/*
 * Calls the manager's onRoomPause each time it is invoked and does nothing else.
 */
package com.maverick.room_ui.manager

internal class RoomViewActionManagerImplOnRoomLockSwitchedClosure1x1(
    private val manager: RoomViewActionManagerImpl
) : Function0<Unit> {

    override fun invoke() {
        manager.onRoomPause()
    }
}
