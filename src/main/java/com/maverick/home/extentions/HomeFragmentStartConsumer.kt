/*
 * Reacts to each OnStartEvent by having the wrapped HomeFragment bind its camera; the event itself
 * is never read.
 */
package com.maverick.home.extentions

import com.maverick.base.event.OnStartEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class HomeFragmentStartConsumer(val fragment: HomeFragment) : Consumer<OnStartEvent> {
    override fun accept(e: OnStartEvent) {
        fragment.bindCamera()
    }
}
