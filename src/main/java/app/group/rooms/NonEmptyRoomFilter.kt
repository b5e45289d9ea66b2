/*
 * Passes a HomeUserLeaveGroupRoom only when its groupId is not blank.
 */
package app.group.rooms

import app.event.HomeUserLeaveGroupRoom
import io.reactivex.functions.Predicate

object NonEmptyRoomFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return (event as HomeUserLeaveGroupRoom).groupId.isNotBlank()
    }
}
