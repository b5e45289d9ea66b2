/*
 * Predicate that passes an unable-call notification only when UserManager reports the event user's
 * uid as an unable-call user.
 */
package com.maverick.main.ext

import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.util.UserManager
import io.reactivex.functions.Predicate

object UnableCallUserFilter : Predicate<UnableCallNotifyEvent> {

    override fun test(t: UnableCallNotifyEvent): Boolean {
        return UserManager.isUnableCallUser(t.user.uid)
    }

}
