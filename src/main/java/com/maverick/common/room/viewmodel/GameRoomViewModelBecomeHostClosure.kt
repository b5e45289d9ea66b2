/*
 * Singleton no-argument callback that does nothing when invoked.
 */
package com.maverick.common.room.viewmodel

object GameRoomViewModelBecomeHostClosure : () -> Unit {
    override fun invoke() {}
}
