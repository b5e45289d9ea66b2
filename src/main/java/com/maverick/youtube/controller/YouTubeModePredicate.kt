/*
 * Passes a room volume event only while the room service reports YouTube mode; the event's own
 * contents are ignored.
 */
package com.maverick.youtube.controller

import com.maverick.base.event.RoomPhotoShareSetRoomVolume
import com.maverick.base.modules.RoomModule
import io.reactivex.functions.Predicate

internal object YouTubeModePredicate : Predicate<RoomPhotoShareSetRoomVolume> {

    override fun test(item: RoomPhotoShareSetRoomVolume): Boolean {
        return RoomModule.getService().isInYouTubeMode()
    }
}
