/*
 * Packages a room-creation call as a callback that takes an optional leave-room config, holding
 * everything createRoom needs so the call can wait until that callback fires.
 */
package com.maverick.room

import android.content.Context
import com.maverick.base.http.Errors
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RoomProviderCreateRoomWithRejoinCheckPerformCreateRoomClosure(
    private val coroutineScope: CoroutineScope,
    private val provider: RoomProvider,
    private val context: Context,
    private val config: CreateRoomConfig,
    private val onCreateSuccess: (room: LobbyProto.RoomPB) -> Unit,
    private val onCreateFailed: (error: Errors.NetworkError) -> Unit,
    private val onReturn: () -> Unit
) : (LeaveRoomConfig?) -> Unit {

    override fun invoke(leaveRoomConfig: LeaveRoomConfig?) {
        // The leave-room config is ignored; createRoom runs on the IO dispatcher inside the
        // supplied scope, so invoke returns before creation finishes.
        coroutineScope.launch(Dispatchers.IO) {
            provider.createRoom(context, config, onCreateSuccess, onCreateFailed, onReturn)
        }
    }
}
