/*
 * Asks the chat API which action a push notification of the given type should trigger for a user,
 * then reports the outcome through the supplied callback. The request runs on whatever dispatcher
 * calls invoke, and only the handling of the reply switches to Dispatchers.Main, so onSuccess and
 * onFailure are called on the main thread.
 */
package com.maverick.common.pnotification

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.Logger
import h9.PushOnclickActionCallBack
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import com.maverick.base.http.ChatApiProvider

class PushNotificationUtilGetPushOnclickActionClosure(
    private val pushType: Int,
    private val userId: String,
    private val pushOnclickActionCallBack: PushOnclickActionCallBack
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resp = AtomicReference<Response<LobbyProto.EnumResponse>?>()
        resp.set(
            ChatApiProvider.instance.getPushOnclickAction(
                pushType,
                userId
            )
        )

        withContext(Dispatchers.Main) {
            val response = resp.get()!!
            // Needs both a non-null body and a successful status. Otherwise only onFailure is
            // called, and nothing from the response is passed on.
            if (response.body() != null && response.isSuccessful) {
                val action = response.body()!!.pushOnclickAction
                val room = response.body()!!.room
                // A reply without a room gives an empty roomId instead of null, so onSuccess still
                // receives a String.
                val roomId = if (room == null) "" else room.roomId
                Logger.log(
                    "getPushOnclickAction()---   pushOnclickAction = $action  && roomId = $roomId"
                )
                pushOnclickActionCallBack.onSuccess(userId, roomId, action)
            } else {
                pushOnclickActionCallBack.onFailure()
                Logger.log(
                    "getPushOnclickAction()---   handleDeeplink getRoomIdCallBack.onFailure()"
                )
            }
        }
    }
}
