/*
 * Suspending block that relaunches a room through the room UI service only when the successful
 * response's client id equals the current client id.
 */
package com.maverick.room

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope

internal class RoomProviderEnterPlayingRoomInCaseQuitByExceptionClosure2x1(
    private val result: ApiResult<LobbyProto.EnumResponse>,
    private val context: Context,
    private val room: LobbyProto.RoomPB
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only re-enter the room when it was opened by this client.
        if (UserManager.getClientId() == (result as ApiResult.Success<LobbyProto.EnumResponse>).data.oauth.clientInfo.clientId) {
            RoomUIModule.service.launchRoom(context, room)
        }
    }
}
