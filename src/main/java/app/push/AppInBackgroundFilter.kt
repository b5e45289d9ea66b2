/*
 * Lets an app switch event through only while AppConfig.isForeground is false, without looking at
 * the event itself.
 */
package app.push

import com.maverick.base.AppConfig
import com.maverick.base.event.AppBackFrontSwitchEvent
import io.reactivex.functions.Predicate

object AppInBackgroundFilter : Predicate<AppBackFrontSwitchEvent> {
    override fun test(t: AppBackFrontSwitchEvent): Boolean {
        return !AppConfig.isForeground
    }
}
