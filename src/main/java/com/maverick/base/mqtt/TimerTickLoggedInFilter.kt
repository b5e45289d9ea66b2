/*
 * RxJava predicate that passes heartbeat events only while the user holds an API token.
 */
package com.maverick.base.mqtt

import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Predicate

object TimerTickLoggedInFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        event as HeartBeatEvent
        return LoginUtil.hasApiToken()
    }
}
