/*
 * Updates searchKeyword on each now-playing event. In SoundCloud mode it takes the current track
 * id with no refresh; otherwise it is set to "" and the now-playing state is refreshed. Since ""
 * is not null, the next NowPlayingConsumer event takes its comparison branch, not its first-play
 * branch.
 */
package com.maverick.soundcloud.fragment

import com.maverick.base.modules.RoomModule
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import event.soundcloud.NowPlayingEvent
import io.reactivex.functions.Consumer

class SoundCloudModeConsumer(private val fragment: SearchSoundCloudFragment) : Consumer<NowPlayingEvent> {

    override fun accept(event: NowPlayingEvent) {
        fragment.run {
            if (RoomModule.getService().isInSoundCloudMode()) {
                searchKeyword = SoundCloudPlaybackManager.getCurrentTrackId()
            } else {
                searchKeyword = ""
                updateNowPlay()
            }
        }
    }
}
