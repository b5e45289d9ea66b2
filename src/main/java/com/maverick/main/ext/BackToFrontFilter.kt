/*
 * RxJava predicate that lets through only switch events whose isBackToFront is true, so
 * front-to-back switches are dropped.
 */
package com.maverick.main.ext

import com.maverick.base.event.AppBackFrontSwitchEvent
import io.reactivex.functions.Predicate

object BackToFrontFilter : Predicate<AppBackFrontSwitchEvent> {

    override fun test(t: AppBackFrontSwitchEvent): Boolean {
        return t.isBackToFront
    }

}
