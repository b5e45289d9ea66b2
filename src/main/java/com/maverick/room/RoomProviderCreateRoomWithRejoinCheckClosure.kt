/*
 * Handles the confirmed path of creating a room when a rejoin check applies. It first runs
 * onCreateRoomWithRejoinConfirmed, then launches on the IO dispatcher a leave of the current room
 * with notifyOtherClients set to false. It hands performCreateRoom and onCreateFailed to that
 * leave call as its callbacks.
 */
package com.maverick.room

import com.maverick.base.http.Errors
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.room.manager.RoomManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RoomProviderCreateRoomWithRejoinCheckClosure(
    private val onCreateRoomWithRejoinConfirmed: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val provider: RoomProvider,
    private val performCreateRoom: (LeaveRoomConfig) -> Unit,
    private val onCreateFailed: (Errors.NetworkError) -> Unit
) : () -> Unit {
    override fun invoke() {
        onCreateRoomWithRejoinConfirmed()
        coroutineScope.launch(Dispatchers.IO) {
            RoomManagerHolder.roomManager.leaveRoom(LeaveRoomConfig.Builder().apply { notifyOtherClients(false) }.build(), performCreateRoom, onCreateFailed)
        }
    }
}
