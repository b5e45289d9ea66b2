package delegate

import com.maverick.base.modules.RoomModule
import com.maverick.room.manager.RoomManagerImpl
import kotlin.reflect.KProperty

/**
 * Property delegate for the room screens (`val roomManager by RoomManagerDelegate(1)`): every read
 * returns the room manager the room service holds now. [source] tells which service provides
 * the manager; 1, the value every caller passes, is the room module.
 */
class RoomManagerDelegate(private val source: Int) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): RoomManagerImpl {
        check(source == 1) { "unknown room manager source $source" }
        return RoomModule.service.getRoomManager() as RoomManagerImpl
    }
}
