/*
 * Invoking it only runs the onCreateRoomWithRejoinCanceled callback and does nothing else.
 */
package com.maverick.room

internal class RoomProviderCreateRoomWithRejoinCheckClosure2(
    private val onCreateRoomWithRejoinCanceled: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCreateRoomWithRejoinCanceled()
    }
}
