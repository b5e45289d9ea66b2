/*
 * Passes an event only when it is an AppBackFrontSwitchEvent flagged isBackToFront; any other type
 * throws ClassCastException.
 */
package com.maverick.sharescreen.controller

import com.maverick.base.event.AppBackFrontSwitchEvent
import io.reactivex.functions.Predicate

object BackToFrontPredicate : Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        return (p0 as AppBackFrontSwitchEvent).isBackToFront
    }

}
