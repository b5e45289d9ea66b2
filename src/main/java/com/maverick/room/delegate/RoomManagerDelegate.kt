/*
 * Property delegate: each read fetches the room manager from RoomModule and casts it to
 * RoomManagerImpl.
 */
package com.maverick.room.delegate

import com.maverick.base.modules.RoomModule
import com.maverick.room.manager.RoomManagerImpl
import kotlin.reflect.KProperty

class RoomManagerDelegate {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): RoomManagerImpl {
        return RoomModule.service.getRoomManager() as RoomManagerImpl
    }
}
