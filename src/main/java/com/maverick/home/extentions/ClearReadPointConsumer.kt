/*
 * On each UserActivityClearReadPointEvent, calls setNewsRedNumVisible(false) on the home fragment;
 * no field of the event is read.
 */
package com.maverick.home.extentions

import com.maverick.base.event.UserActivityClearReadPointEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class ClearReadPointConsumer(
    private val fragment: HomeFragment,
) : Consumer<UserActivityClearReadPointEvent> {
    override fun accept(event: UserActivityClearReadPointEvent) {
        fragment.run {
            setNewsRedNumVisible(false)
        }
    }
}
