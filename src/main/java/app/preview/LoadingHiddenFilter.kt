package app.preview

import app.functions.ItemPredicate
import com.maverick.base.event.LoadingActivityEvent

/**
 * Passes only events whose show flag is false, meaning the loading screen should hide.
 */
object LoadingHiddenFilter : ItemPredicate<LoadingActivityEvent> {
    override fun test(event: LoadingActivityEvent): Boolean {
        return !event.show
    }
}
