/*
 * Lets a Bluetooth connection state event through only while the room manager reports hasRoomPB.
 */
package com.maverick.room.manager

import com.maverick.base.event.BluetoothConnectionStateChanged

class BluetoothStateFilter(private val roomManager: RoomManagerImpl): io.reactivex.functions.Predicate<Any> {
    override fun test(t: Any): Boolean {
        t as BluetoothConnectionStateChanged
        return roomManager.hasRoomPB()
    }
}
