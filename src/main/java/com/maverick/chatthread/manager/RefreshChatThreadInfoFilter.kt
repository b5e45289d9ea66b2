/*
 * Lets a RefreshChatThreadInfoEvent through an RxJava filter only while an API token exists,
 * without looking at the event itself.
 */
package com.maverick.chatthread.manager

import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Predicate

object RefreshChatThreadInfoFilter : Predicate<RefreshChatThreadInfoEvent> {
    override fun test(event: RefreshChatThreadInfoEvent): Boolean {
        return LoginUtil.hasApiToken() // 已经登录
    }
}
