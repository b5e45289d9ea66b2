package com.maverick.main.ext

import com.maverick.base.event.LoadingActivityEvent
import io.reactivex.functions.Predicate as g_2

/**
 * Passes only events asking for the loading screen to show.
 */
object LoadingVisibilityFilter : g_2<LoadingActivityEvent> {

    override fun test(t: LoadingActivityEvent): Boolean {
        return t.show
    }

}
