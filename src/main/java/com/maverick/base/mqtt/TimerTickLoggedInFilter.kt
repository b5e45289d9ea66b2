package com.maverick.base.mqtt

import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.login.LoginUtil
import jf.ItemPredicate

object TimerTickLoggedInFilter : ItemPredicate {
    override fun test(event: Any): Boolean {
        // The cast only checks the type; the event's fields play no part.
        event as HeartBeatEvent
        return LoginUtil.hasApiToken()
    }
}
