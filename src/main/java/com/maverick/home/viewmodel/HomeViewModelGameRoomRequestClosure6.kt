/*
 * Zero-argument callback that forwards each call to the wrapped failure handler.
 */
package com.maverick.home.viewmodel

internal class HomeViewModelGameRoomRequestClosure6(
    private val failure: () -> Unit
) : () -> Unit {
    override fun invoke() {
        failure.invoke()
    }
}
