/*
 * Lets an OnPauseEvent through only while the main view model says the home tab is selected; the
 * event's contents are ignored.
 */
package com.maverick.home.extentions

import com.maverick.base.event.OnPauseEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Predicate

class OnPausePredicate(
    private val fragment: HomeFragment
) : Predicate<OnPauseEvent> {
    override fun test(event: OnPauseEvent): Boolean {
        return fragment.run {
            mainViewModel.isHomeTabSelected()
        }
    }
}
