/*
 * Callback whose only action is showWaiting(false), which turns the caller's waiting display off.
 */
package com.maverick.fsharethird.viewmodel

internal class RoomPhotoVideoShareViewModelOnlineRoomPhotoSharePrepareClosure3(
    private val showWaiting: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        showWaiting(false)
    }
}
