/*
 * Toggles full-screen for screen sharing on a bound RoomViewActionManager: true enters and false
 * exits through its fullScreenController. Afterwards the share-screen controller, if any, updates
 * its full-screen state.
 */
package com.maverick.room.fragment

import com.maverick.room.manager.RoomViewActionManager
import kotlin.jvm.internal.FunctionReferenceImpl

class GameRoomFragmentBindsClosure5(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    RoomViewActionManager::class.java,
    "onSwitchFullScreenForSharingScreen",
    "onSwitchFullScreenForSharingScreen(Z)V",
    0
), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val manager = boundReceiver as RoomViewActionManager
        if (p1 as Boolean) {
            manager.fullScreenController.enterFullScreen()
        } else {
            manager.fullScreenController.exitFullScreen()
        }
        // Runs after entering or exiting, so the update follows the change.
        manager.shareScreenController?.updateFullScreenState()
        return Unit
    }
}
