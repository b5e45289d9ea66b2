/*
 * Cancel side of the rejoin prompt; it only calls the given cancel callback.
 */
package com.maverick.room

internal class RoomProviderMatchGameWithRejoinCheckClosure2(
    private val onJoinRoomWithRejoinCanceled: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onJoinRoomWithRejoinCanceled()
    }
}
