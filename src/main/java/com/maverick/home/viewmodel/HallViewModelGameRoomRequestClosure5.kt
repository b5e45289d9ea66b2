/*
 * Stateless singleton () -> Unit; calling invoke has no effect at all.
 */
package com.maverick.home.viewmodel

// No-op callback
object HallViewModelGameRoomRequestClosure5 : () -> Unit {
    override fun invoke() {}
}
