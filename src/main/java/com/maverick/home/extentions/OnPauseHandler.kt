package com.maverick.home.extentions

import com.maverick.base.event.OnPauseEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer as e_2

/**
 * Takes the event and changes no state.
 */
internal class OnPauseHandler(private val homeFragment: HomeFragment) : e_2<OnPauseEvent> {
    override fun accept(t: OnPauseEvent) {
        // nothing to do on pause
    }
}
