/*
 * Matches events by mode alone, ignoring enabled, so pushState can drop older claims of the same
 * mode.
 */
package com.maverick.common.utils

import java.util.function.Predicate

class ParamsMatchPredicate(private val params: ExclusiveUsageManager.ExclusiveUsageEvent) :
    Predicate<ExclusiveUsageManager.ExclusiveUsageEvent> {
    override fun test(it: ExclusiveUsageManager.ExclusiveUsageEvent): Boolean {
        return it.mode == params.mode
    }

}
