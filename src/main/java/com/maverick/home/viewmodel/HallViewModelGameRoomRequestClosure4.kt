/*
 * Wraps performRoomRequest as a () -> Unit; invoking it calls performRoomRequest once.
 */
package com.maverick.home.viewmodel

class HallViewModelGameRoomRequestClosure4(
    val performRoomRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        performRoomRequest()
    }
}
