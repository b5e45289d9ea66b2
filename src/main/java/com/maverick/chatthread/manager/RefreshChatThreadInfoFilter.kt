package com.maverick.chatthread.manager

import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Predicate as g_2

object RefreshChatThreadInfoFilter : g_2<RefreshChatThreadInfoEvent> {
    override fun test(event: RefreshChatThreadInfoEvent): Boolean {
        // Depends only on whether an API token exists. The event itself is never inspected.
        return LoginUtil.hasApiToken() // 已经登录
    }
}
