/*
 * Toggles full-screen on the bound manager's YouTube controller, when one exists.
 */
package com.maverick.room.fragment

import com.maverick.room.manager.RoomViewActionManager
import kotlin.jvm.internal.FunctionReferenceImpl

class GameRoomFragmentBindsClosure6(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    RoomViewActionManager::class.java,
    "onSwitchFullScreenForYouTube",
    "onSwitchFullScreenForYouTube(Z)V",
    0
), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        (boundReceiver as RoomViewActionManager).youTubeController?.toggleFullScreen()
        return Unit
    }
}
