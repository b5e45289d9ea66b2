/*
 * Supplies a no-argument callback whose invocation does nothing.
 */
package com.maverick.common.room.viewmodel

object GameRoomViewModelFollowUserClosure2 : () -> Unit {
    override fun invoke() {
    }
}
