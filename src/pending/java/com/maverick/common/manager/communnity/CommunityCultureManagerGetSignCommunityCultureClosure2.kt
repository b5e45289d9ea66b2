/*
 * Fetches the signing variant of community culture from the chat API and returns the body's
 * message; a missing body yields an empty string rather than an error.
 */
package com.maverick.common.manager.communnity

import kotlinx.coroutines.CoroutineScope
import com.maverick.base.http.ChatApiProvider

/**
 * 获取社区文化接口
 */
class CommunityCultureManagerGetSignCommunityCultureClosure2 : suspend (CoroutineScope) -> String {

    override suspend fun invoke(scope: CoroutineScope): String {

        var message = ""

        val r = ChatApiProvider.api.getSignCommunityCulture()

        if (r.body() != null) {
            message = r.body()!!.message
        }

        return message
    }
}
