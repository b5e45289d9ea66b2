package com.maverick.soundcloud.fragment

import io.reactivex.functions.Consumer as Consumer2
import app.event.KickedEvent

class ConditionalRefreshConsumer(private val fragment: SearchSoundCloudFragment) : Consumer2<KickedEvent> {

    override fun accept(event: KickedEvent) {
        fragment.run {
            // The search closes only when the event reports a kick.
            if (event.isKicked()) {
                closeSearch()
            }
        }
    }
}
