/*
 * Closes the fragment's search when a KickedEvent reports a kick; other events are ignored.
 */
package com.maverick.soundcloud.fragment

import io.reactivex.functions.Consumer
import app.event.KickedEvent

class ConditionalRefreshConsumer(private val fragment: SearchSoundCloudFragment) : Consumer<KickedEvent> {

    override fun accept(event: KickedEvent) {
        fragment.run {
            if (event.isKicked()) {
                closeSearch()
            }
        }
    }
}
