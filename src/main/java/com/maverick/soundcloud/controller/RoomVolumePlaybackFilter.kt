/*
 * Passes room volume events only while SoundCloudPlaybackManager is in active mode; the event is
 * not inspected, so all events pass or fail alike.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.event.RoomPhotoShareSetRoomVolume
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import io.reactivex.functions.Predicate

internal object RoomVolumePlaybackFilter : Predicate<RoomPhotoShareSetRoomVolume> {

    override fun test(item: RoomPhotoShareSetRoomVolume): Boolean {
        return SoundCloudPlaybackManager.isActiveMode
    }
}
