/*
 * Sends a game-room request for one user and routes the outcome to one of three caller-supplied
 * callbacks. The roomRequestSent hook fires first, synchronously. The request then runs inside the
 * view model's launchIO, and its ApiResult is sorted by response code. Each callback is reached
 * through withContext on Dispatchers.Main, so callers receive it on the main thread.
 */
package com.maverick.home.viewmodel

import api.ApiClient
import com.maverick.base.kotlin_ext.toApiResult
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HallViewModelGameRoomRequestPerformRoomRequestClosure(
    private val roomRequestSent: () -> Unit,
    private val model: HallViewModel,
    private val userId: String,
    private val success: () -> Unit,
    private val openGame: () -> Unit,
    private val failure: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // This runs before the coroutine is launched, so the caller can react before any network
        // result arrives.
        roomRequestSent()
        model.launchIO({
            when (
                val resp = ApiClient.provider
                    .requestGameRoom(userId)
                    .toApiResult()) {
                is ApiResult.Success -> {
                    val code = resp.data.code
                    // Only SUCCESS and OLD_USER_VERSION get their own callbacks. Every other code
                    // falls back to failure, the same outcome as the transport failure below.
                    when (code) {
                        LobbyProto.ResponseCode.SUCCESS -> {
                            withContext(
                                Dispatchers.Main,
                                HallViewModelGameRoomRequestPerformRoomRequestClosure1x1x1(success)
                            )
                        }
                        LobbyProto.ResponseCode.OLD_USER_VERSION -> {
                            withContext(
                                Dispatchers.Main,
                                HallViewModelGameRoomRequestPerformRoomRequestClosure1x1x2(openGame)
                            )
                        }
                        else -> {
                            withContext(
                                Dispatchers.Main,
                                HallViewModelGameRoomRequestPerformRoomRequestClosure1x1x3(failure)
                            )
                        }
                    }
                }
                is ApiResult.Failure -> {
                    withContext(
                        Dispatchers.Main,
                        HallViewModelGameRoomRequestPerformRoomRequestClosure1x1x4(failure)
                    )
                }
            }
        })
    }
}
