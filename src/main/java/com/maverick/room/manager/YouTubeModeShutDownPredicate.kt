/*
 * Passes a shut-down event only while the room is in YouTube mode and no room photo share activity
 * is present; the cast asserts the type, and the event's contents are not read.
 */
package com.maverick.room.manager

import com.maverick.base.event.RefreshRoomInfoShutDownTopView
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule
import io.reactivex.functions.Predicate

object YouTubeModeShutDownPredicate : Predicate<Any> {
    override fun test(obj: Any): Boolean {
        obj as RefreshRoomInfoShutDownTopView
        return !ShareThirdModule.service.isRoomPhotoShareActivityPresent() &&
            RoomModule.service.isInYouTubeMode()
    }
}
