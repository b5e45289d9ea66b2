/*
 * Acts as an RxJava consumer that hands each ignore event's ignoreType and sourceTag to the
 * fragment's onIgnoreType, discarding any exception it throws.
 */
package com.maverick.explore.extention

import com.maverick.base.event.IgnoreEvent
import com.maverick.explore.fragment.ExploreFragment

class IgnoreEventHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<IgnoreEvent> {
    override fun accept(event: IgnoreEvent) {
        runCatching {
            fragment.onIgnoreType(
                event.ignoreType, event.sourceTag
            )
        }
    }
}
