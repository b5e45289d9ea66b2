/*
 * Predicate that passes a loading-activity event only when its show flag is false.
 */
package app.preview

import io.reactivex.functions.Predicate
import com.maverick.base.event.LoadingActivityEvent

object LoadingHiddenFilter : Predicate<LoadingActivityEvent> {
    override fun test(event: LoadingActivityEvent): Boolean {
        return !event.show
    }
}
