/*
 * RxJava filter that passes an item only while RoomModule's service reports an active room. Any
 * item that is not a HeartBeatEvent throws on the cast.
 */
package app.room.miniview

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ActiveRoomFilter : Predicate<Any> {
    override fun test(obj: Any): Boolean {
        val heartBeatEvent = obj as HeartBeatEvent
        return RoomModule.getService().isInActiveRoom()
    }
}
