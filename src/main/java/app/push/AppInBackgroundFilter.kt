package app.push

import com.maverick.base.AppConfig
import com.maverick.base.event.AppBackFrontSwitchEvent
import io.reactivex.functions.Predicate as g_2

object AppInBackgroundFilter : g_2<AppBackFrontSwitchEvent> {
    /**
     * Passes events only while the app config says the app is not in the foreground.
     */
    override fun test(t: AppBackFrontSwitchEvent): Boolean {
        return !AppConfig.isForeground
    }
}
