/*
 * Refreshes the recently-played list in the trending panel on each update event; the null-safe
 * lookup skips this when the fragment's view or viewTrending is missing.
 */
package com.maverick.soundcloud.fragment

import com.maverick.base.event.UpdateRecentlyPlayMusicEvent
import com.maverick.lobby.R
import com.maverick.soundcloud.widget.SoundCloudTrendingView
import io.reactivex.functions.Consumer

class RecentlyPlayUpdateConsumer(private val fragment: SearchSoundCloudFragment) : Consumer<UpdateRecentlyPlayMusicEvent> {

    override fun accept(event: UpdateRecentlyPlayMusicEvent) {
        fragment.run {
            view?.findViewById<SoundCloudTrendingView>(R.id.viewTrending)?.updateRecentlyPlay()
        }
    }
}
