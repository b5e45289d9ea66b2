/*
 * A callback that does nothing when invoked, kept as a single shared object.
 */
package com.maverick.room_ui.manager

internal object RoomViewActionManagerImplOnStartScreenShareClickClosure1x1x2 : Function0<Unit> {
    override fun invoke() {
    }
}
