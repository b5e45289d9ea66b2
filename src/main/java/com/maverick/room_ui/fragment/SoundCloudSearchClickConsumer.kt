/*
 * Casts each received event to SoundCloudSearchClickEvent and passes it to the fragment's view
 * action manager; any other type throws.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent

class SoundCloudSearchClickConsumer(private val roomFragment: RoomFragment) : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any) {
        roomFragment.viewActionManager.onSoundCloudSearchClick(t as SoundCloudSearchClickEvent)
    }
}
