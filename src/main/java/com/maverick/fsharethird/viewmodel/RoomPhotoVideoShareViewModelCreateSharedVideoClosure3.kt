/*
 * Failure callback that only hides the waiting indicator, passing on no error.
 */
package com.maverick.fsharethird.viewmodel

internal class RoomPhotoVideoShareViewModelCreateSharedVideoClosure3(
    private val showWaiting: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        showWaiting?.invoke(false)
    }
}
