/*
 * Keeps group-user-left events whose client id UserManager reports as valid; the input is cast to
 * GroupUserLeftEvent.
 */
package com.maverick.room.manager

import com.maverick.base.util.UserManager
import app.event.GroupUserLeftEvent
import io.reactivex.functions.Predicate

object ValidClientIdPredicate : Predicate<Any> {
    override fun test(obj: Any): Boolean {
        val event = obj as GroupUserLeftEvent
        return UserManager.isValidClientId(event.clientId())
    }
}
