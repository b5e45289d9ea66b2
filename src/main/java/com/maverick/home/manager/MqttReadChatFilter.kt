/*
 * Lets an MqttReadChatEvent through only while LoginUtil reports an API token. An event of another
 * type makes the cast throw.
 */
package com.maverick.home.manager

import com.maverick.base.event.MqttReadChatEvent
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Predicate

object MqttReadChatFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        val userProfileReadEvent = event as MqttReadChatEvent
        return LoginUtil.hasApiToken()
    }
}
