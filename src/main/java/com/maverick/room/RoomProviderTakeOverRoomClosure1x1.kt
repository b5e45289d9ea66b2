/*
 * Handles a successful take-over response. It records an exit-room analytics event for the
 * returned room, passes the room to onSuccess, and then clears remote client data.
 */
package com.maverick.room

import com.maverick.base.component.ApiResult
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.room.manager.RemoteClientRoomManager
import kotlinx.coroutines.CoroutineScope

internal class RoomProviderTakeOverRoomClosure1x1(
    private val results: ApiResult<LobbyProto.RoomPB>,
    private val onSuccess: (LobbyProto.RoomPB) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast is unchecked, so this closure must only be built from a Success result.
        val room = (results as ApiResult.Success).data
        RoomAmp.exitRoom(
            room.roomId,
            RoomModule.getService().remoteClient?.deviceName.orEmpty(),
            "Android"
        )
        onSuccess(room)
        // Clearing runs after onSuccess, so the callback still sees the remote client's data.
        RemoteClientRoomManager.clearClientData()
    }
}
