/*
 * Callback whose only action is showWaiting(false), which switches the caller's waiting display
 * off.
 */
package com.maverick.fsharethird.viewmodel

internal class RoomPhotoVideoShareViewModelGroupPhotoVotingShareUrlPrepareClosure4(
    private val showWaiting: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        showWaiting(false)
    }
}
