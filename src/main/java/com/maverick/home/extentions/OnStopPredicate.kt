package com.maverick.home.extentions

import com.maverick.base.event.OnStopEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Predicate as ItemPredicate

class OnStopPredicate(
    private val fragment: HomeFragment
) : ItemPredicate<OnStopEvent> {
    /**
     * Passes only while the home tab is selected; the event itself is ignored.
     */
    override fun test(event: OnStopEvent): Boolean {
        return fragment.run {
            mainViewModel.isHomeTabSelected()
        }
    }
}
