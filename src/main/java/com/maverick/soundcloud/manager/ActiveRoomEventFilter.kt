/*
 * Accepts a select-play SoundCloud event only when the room service reports that the user is in an
 * active room; the event itself is not inspected.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.event.SelectPlaySoundCloudMusicEvent
import com.maverick.base.modules.RoomModule
import io.reactivex.functions.Predicate

object ActiveRoomEventFilter : Predicate<SelectPlaySoundCloudMusicEvent> {
    override fun test(t: SelectPlaySoundCloudMusicEvent): Boolean {
        return RoomModule.getService().isInActiveRoom()
    }
}
