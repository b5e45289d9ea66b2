/*
 * Wraps the captured startScreenShareDirect function so that it runs when this callback is
 * invoked.
 */
package com.maverick.room_ui.manager

internal class RoomViewActionManagerImplOnStartScreenShareClickClosure1x1x1(
    private val startScreenShareDirect: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        startScreenShareDirect()
    }
}
