/*
 * Gives the delegates the shared manager held in RoomManagerHolder.
 */
package com.maverick.room.manager

class DefaultRoomManagerProvider : RoomManagerImpl.RoomManagerProvider {
    override fun getRoomManager() = RoomManagerHolder.roomManager
}
