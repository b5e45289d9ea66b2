package app.preview

import io.reactivex.functions.Predicate as ItemPredicate
import com.maverick.base.event.LoadingActivityEvent

/**
 * Passes only events whose show flag is false, meaning the loading screen should hide.
 */
object LoadingHiddenFilter : ItemPredicate<LoadingActivityEvent> {
    override fun test(event: LoadingActivityEvent): Boolean {
        return !event.show
    }
}
