/*
 * An Rx predicate that passes login events only when LoginUtil reports an API token; it throws
 * ClassCastException for non-LoginEvent input.
 */
package com.maverick.feed.manager

import com.maverick.base.util.login.LoginUtil
import app.event.LoginEvent
import io.reactivex.functions.Predicate

object LoginFilterPredicate : Predicate<Any> {
    override fun test(t: Any): Boolean {
        t as LoginEvent
        return LoginUtil.hasApiToken()
    }
}
