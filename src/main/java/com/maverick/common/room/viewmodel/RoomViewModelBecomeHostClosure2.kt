/*
 * Callback object taking a Throwable whose invoke ignores its argument.
 */
package com.maverick.common.room.viewmodel

internal object RoomViewModelBecomeHostClosure2 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }

}
