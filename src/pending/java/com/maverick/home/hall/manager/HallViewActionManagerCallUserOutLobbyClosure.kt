/*
 * Coroutine body that looks up userPB by its phone number through the chat API. On success it
 * switches to the main dispatcher and runs a follow-up closure built from the result and the same
 * user. A failed lookup is ignored, and any thrown error is only logged.
 */
package com.maverick.home.hall.manager

import android.util.Log
import com.maverick.base.proto.LobbyProto
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.base.component.ApiResult
import api.ApiClient

class HallViewActionManagerCallUserOutLobbyClosure(
    private val userPB: LobbyProto.UserPB
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result = ApiClient.chatApiProvider.getUserByPhone(userPB.phoneNumber).processApiResponse()
            when (result) {
                is ApiResult.Success<*> -> {
                    // The follow-up runs on the main dispatcher and gets both the Success result
                    // and the original user.
                    withContext(Dispatchers.Main, HallViewActionManagerCallUserOutLobbyClosure1x1x1(result, userPB))
                }
                is ApiResult.Failure -> {
                    // Nothing to do when the lookup fails.
                }
            }
        } catch (e: Throwable) {
            // This catches throwables from the lookup and from the follow-up alike and logs them
            // at info level instead of rethrowing.
            Log.i(HallViewActionManager.TAG, "callUserOutLobby: $e")
        }
    }
}
