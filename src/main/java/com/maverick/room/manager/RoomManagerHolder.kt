/*
 * Builds the single RoomManagerImpl on first access. The provider reads this same field back, so
 * it only returns the manager once construction has finished.
 */
package com.maverick.room.manager

object RoomManagerHolder {
    // All three delegates share one provider.
    val roomManager = DefaultRoomManagerProvider().let { provider ->
        RoomManagerImpl(
            RtcRoomManagerDelegate(provider),
            RoomBasicActionsDelegate(provider),
            RoomChatManagerDelegate(provider)
        )
    }
}
