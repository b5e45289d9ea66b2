/*
 * Asks the server to call a user outside the lobby by phone number. On success, it posts two RxBus
 * events on the main thread. A Failure result is ignored and any thrown error is only logged, so
 * the caller gets no result either way.
 */
package com.maverick.home.manager

import android.util.Log
import com.maverick.base.component.ApiResult
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mapper.ProtoMapper

/**
 * 打电话
 */
class HomeViewActionManagerCallUserOutLobbyClosure(private val userPB: LobbyProto.UserPB) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
     try {
         // processApiResponse wraps the call into an ApiResult, and only its Success and Failure
         // cases are handled.
         val result = processApiResponse(ApiServices.api.callUserOutsideLobby(userPB.phoneNumber))
          if(result is ApiResult.Success){
                withContext(Dispatchers.Main) {
                    val user = result.data.user
                    // The contact is built from both the server's user and the local userPB.
                    val userJson = ProtoMapper.buildContactUser(user,userPB)
                    RxBus.getInstance().post(UserToCall(userJson, true))
                    val userWithFlag = ProtoMapper.toUserWithFlag(userPB)
                    // This event carries the local userPB mapped with its flag, not the server's
                    // user.
                    RxBus.getInstance().post(UnableCallNotifyEvent(userWithFlag))
               }
          }else if(result is ApiResult.Failure){
               //do nothing
          }
     } catch (e: Throwable) {
         Log.i(HomeViewActionManager.TAG, "callUserOutLobby: $e")
     }
    }
}
