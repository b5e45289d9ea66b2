/*
 * Runnable that calls clearRoom on the room manager's current elements action, if one exists.
 */
package com.maverick.room_ui.manager

internal class RoomElementsReleaseTask(private val manager: RoomViewActionManagerImpl) : Runnable {
    override fun run() {
        manager.roomManager.currentElementsAction?.clearRoom()
    }
}
