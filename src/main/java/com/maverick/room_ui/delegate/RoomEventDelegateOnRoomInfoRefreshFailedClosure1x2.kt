/*
 * This is the network-error path for a failed room-info refresh: any error just fires the
 * delegate's cancel hook.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.http.Errors

internal class RoomEventDelegateOnRoomInfoRefreshFailedClosure1x2(
    private val delegate: RoomEventDelegate
) : (Errors.NetworkError) -> Unit {
    override fun invoke(it: Errors.NetworkError) {
        delegate.onCancel.invoke()
    }
}
