/*
 * A single shared callback whose invocation does nothing.
 */
package com.maverick.room.manager

object RoomViewActionManagerOnStartScreenShareClickClosure1x1x2 : Function0<Unit> {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
