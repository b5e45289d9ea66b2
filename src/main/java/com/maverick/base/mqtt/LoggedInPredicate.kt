/*
 * RxJava predicate that passes a following event only while the user holds an API token, whatever
 * the event contains.
 */
package com.maverick.base.mqtt

import com.maverick.base.util.login.LoginUtil
import app.event.UserFollowingEvent
import io.reactivex.functions.Predicate

object LoggedInPredicate : Predicate<Any> {
    override fun test(event: Any): Boolean {
        event as UserFollowingEvent
        return LoginUtil.hasApiToken()
    }
}
