/*
 * Passes a HomeUserJoinGroupRoom only when its groupId is not blank or whitespace.
 */
package app.group.rooms

import app.event.HomeUserJoinGroupRoom
import io.reactivex.functions.Predicate

object NonEmptyGroupNameFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return (event as HomeUserJoinGroupRoom).groupId.isNotBlank()
    }
}
