/*
 * Predicate that passes a room display event only when its display mode is RegularMaximized, and
 * drops every other mode.
 */
package com.maverick.main.ext

import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.RoomDisplayMode
import io.reactivex.functions.Predicate

object RegularMaximizedFilter : Predicate<RoomDisplayEvent> {

    override fun test(t: RoomDisplayEvent): Boolean {
        return t.displayMode == RoomDisplayMode.RegularMaximized
    }

}
