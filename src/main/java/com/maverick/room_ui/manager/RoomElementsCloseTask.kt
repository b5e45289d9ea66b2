/*
 * Runnable that clears the room through roomManager's currentElementsAction, skipped when that is
 * null.
 */
package com.maverick.room_ui.manager

internal class RoomElementsCloseTask(private val manager: RoomViewActionManagerImpl) : Runnable {
    override fun run() {
        manager.roomManager.currentElementsAction?.clearRoom()
    }
}
