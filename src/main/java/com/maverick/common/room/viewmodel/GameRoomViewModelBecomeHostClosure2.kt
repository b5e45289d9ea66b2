/*
 * Singleton Throwable callback that ignores the error it receives.
 */
package com.maverick.common.room.viewmodel

object GameRoomViewModelBecomeHostClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
