/*
 * RxJava predicate that passes an app switch event only when it reports a return to the
 * foreground.
 */
package com.maverick.base.mqtt

import com.maverick.base.event.AppBackFrontSwitchEvent
import io.reactivex.functions.Predicate

object AppBackToFrontFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        event as AppBackFrontSwitchEvent
        return event.isBackToFront
    }
}
