package com.maverick.base.mqtt

import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Predicate as ItemPredicate

object TimerTickLoggedInFilter : ItemPredicate<Any> {
    override fun test(event: Any): Boolean {
        // The cast only checks the type; the event's fields play no part.
        event as HeartBeatEvent
        return LoginUtil.hasApiToken()
    }
}
