/*
 * Returns true for an AppBackFrontSwitchEvent only while StringUtils.isAppInForeground() is false;
 * any other type fails the cast.
 */
package com.maverick.room.manager

import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.util.StringUtils
import io.reactivex.functions.Predicate

object ForegroundSwitchFilter: Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as AppBackFrontSwitchEvent)
        return !StringUtils.isAppInForeground()
    }

}
