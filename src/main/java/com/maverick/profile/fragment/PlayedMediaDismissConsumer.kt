/*
 * Dismisses the played media dialog, allowing state loss, whenever a CreateRoomWithMediaItem event
 * arrives; the event's fields are not read.
 */
package com.maverick.profile.fragment

import app.lobby.event.CreateRoomWithMediaItem
import io.reactivex.functions.Consumer

class PlayedMediaDismissConsumer(
    val fragment: PlayedMediaListFragment
) : Consumer<CreateRoomWithMediaItem> {
    override fun accept(value: CreateRoomWithMediaItem) {
        fragment.run {
            dismissAllowingStateLoss()
        }
    }
}
