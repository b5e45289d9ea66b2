/*
 * Stops the ongoing screen share through the manager's share-screen view model when invoked.
 */
package com.maverick.room.manager

class RoomViewActionManagerOnStopScreenShareClickClosure1x1x1(private val manager: RoomViewActionManager) : Function0<Unit> {
    override fun invoke() {
        manager.getShareScreenViewModel().stopScreenShare()
    }
}
