package com.maverick.main.ext

import com.maverick.base.event.AppBackFrontSwitchEvent
import io.reactivex.functions.Predicate as g_2

/**
 * Passes only switches from background to foreground.
 */
object BackToFrontFilter : g_2<AppBackFrontSwitchEvent> {

    override fun test(t: AppBackFrontSwitchEvent): Boolean {
        return t.isBackToFront
    }

}
