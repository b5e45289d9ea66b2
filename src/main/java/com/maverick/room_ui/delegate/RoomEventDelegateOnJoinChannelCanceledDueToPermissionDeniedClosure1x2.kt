/*
 * This is the network-error path for the permission-denied join: any error simply fires the
 * delegate's cancel hook.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.http.Errors

internal class RoomEventDelegateOnJoinChannelCanceledDueToPermissionDeniedClosure1x2(
    private val delegate: RoomEventDelegate
) : (Errors.NetworkError) -> Unit {
    override fun invoke(it: Errors.NetworkError) {
        delegate.onCancel.invoke()
    }
}
