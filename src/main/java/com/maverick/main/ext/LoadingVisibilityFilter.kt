/*
 * Predicate that passes only loading events whose show flag is true, so requests to hide are
 * filtered out.
 */
package com.maverick.main.ext

import com.maverick.base.event.LoadingActivityEvent
import io.reactivex.functions.Predicate

object LoadingVisibilityFilter : Predicate<LoadingActivityEvent> {

    override fun test(t: LoadingActivityEvent): Boolean {
        return t.show
    }

}
