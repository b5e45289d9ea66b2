/*
 * Forwards a RoomDisplayEvent to onRoomDisplayModeChange on the bound receiver, which here is a
 * RoomDisplayAction, not a RoomViewActionManager.
 */
package com.maverick.room.fragment

import com.maverick.base.modules.room.RoomDisplayEvent
import kotlin.jvm.internal.FunctionReferenceImpl
import sg.RoomDisplayAction

class GameRoomFragmentBindsClosure9(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    RoomDisplayAction::class.java,
    "onRoomDisplayModeChange",
    "onRoomDisplayModeChange(Lcom/maverick/base/modules/room/RoomDisplayEvent;)V",
    0
), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        (boundReceiver as RoomDisplayAction).onRoomDisplayModeChange((p1 as RoomDisplayEvent))
        return Unit
    }
}
