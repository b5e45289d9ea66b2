/*
 * Lets a UserProfileReadEvent through only while LoginUtil reports an API token. An event of
 * another type makes the cast throw.
 */
package com.maverick.home.manager

import com.maverick.base.event.UserProfileReadEvent
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Predicate

object UserProfileReadFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        val userProfileReadEvent = event as UserProfileReadEvent
        return LoginUtil.hasApiToken()
    }
}
