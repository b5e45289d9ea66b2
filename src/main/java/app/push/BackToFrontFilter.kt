/*
 * Passes an app switch event only when the event itself reports isBackToFront.
 */
package app.push

import com.maverick.base.event.AppBackFrontSwitchEvent
import io.reactivex.functions.Predicate

object BackToFrontFilter : Predicate<AppBackFrontSwitchEvent> {
    override fun test(t: AppBackFrontSwitchEvent): Boolean {
        return t.isBackToFront
    }
}
