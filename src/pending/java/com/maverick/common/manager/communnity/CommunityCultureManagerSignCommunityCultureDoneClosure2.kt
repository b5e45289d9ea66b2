/*
 * Reports community culture as completed to the chat API and returns whether the server answered
 * with SUCCESS. When the response also carries a user, only its flag is copied into the locally
 * stored user, which is then saved.
 */
package com.maverick.common.manager.communnity

import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.http.ChatApiProvider

/**
 * 完成社区文化学习
 */
class CommunityCultureManagerSignCommunityCultureDoneClosure2 : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {

        var isDone = false

        val r = ChatApiProvider.api.signCommunityCultureDone("")

        // Both a body and a 2xx HTTP status are needed; a body with any other code still returns
        // false.
        if (r.body() != null && r.isSuccessful) {
            if (LobbyProto.ResponseCode.SUCCESS == r.body()?.code) {
                val userPb = r.body()?.user
                if (userPb != null) {
                    val user: User = UserManager.getUser()
                    user.flag = userPb.flag
                    Logger.log("signCommunityCultureDone()---    flag = ${user.flag}")
                    UserManager.saveUser(user)
                }
                // The result is true on SUCCESS even when no user came back.
                isDone = true
            }
        }

        return isDone
    }
}
