/*
 * Filters OnStartEvent so it passes only while the home tab is selected in the main view model;
 * the event's data is unused.
 */
package com.maverick.home.extentions

import com.maverick.base.event.OnStartEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Predicate

class OnStartPredicate(
    private val fragment: HomeFragment
) : Predicate<OnStartEvent> {
    override fun test(event: OnStartEvent): Boolean {
        return fragment.run {
            mainViewModel.isHomeTabSelected()
        }
    }
}
