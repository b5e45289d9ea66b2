/*
 * Consumer for the pause event that holds the home fragment but does nothing when an event
 * arrives.
 */
package com.maverick.home.extentions

import com.maverick.base.event.OnPauseEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

internal class OnPauseHandler(private val homeFragment: HomeFragment) : Consumer<OnPauseEvent> {
    override fun accept(t: OnPauseEvent) {
        // nothing to do on pause
    }
}
