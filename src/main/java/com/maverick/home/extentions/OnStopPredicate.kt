/*
 * Passes an OnStopEvent only if the main view model reports the home tab selected; the event is
 * not inspected.
 */
package com.maverick.home.extentions

import com.maverick.base.event.OnStopEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Predicate

class OnStopPredicate(
    private val fragment: HomeFragment
) : Predicate<OnStopEvent> {
    override fun test(event: OnStopEvent): Boolean {
        return fragment.run {
            mainViewModel.isHomeTabSelected()
        }
    }
}
