/*
 * Runs the wrapped start-screen-share callback whenever this is invoked.
 */
package com.maverick.room.manager

class RoomViewActionManagerOnStartScreenShareClickClosure1x1x1(private val startScreenShareDirect: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        startScreenShareDirect.invoke()
    }
}
