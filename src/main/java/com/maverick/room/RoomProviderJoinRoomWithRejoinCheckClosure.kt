/*
 * Runs when the user confirms a rejoin. Unless RoomManagerImpl says a room is already loading, it
 * calls the confirmation callback and then starts the join through RoomProvider.launchJoinRoom
 * with the room, seat, scene and report values it holds.
 */
package com.maverick.room

import android.content.Context
import com.maverick.base.http.Errors
import com.maverick.base.proto.LobbyProto
import com.maverick.room.manager.RoomManagerImpl
import kotlinx.coroutines.CoroutineScope
import app.lobby.report.LobbyReportInfo

internal class RoomProviderJoinRoomWithRejoinCheckClosure(
    private val onJoinRoomWithRejoinConfirmed: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val provider: RoomProvider,
    private val context: Context,
    private val onJoinSuccess: (room: LobbyProto.RoomPB) -> Unit,
    private val onJoinFailed: (error: Errors.NetworkError) -> Unit,
    private val gameId: Long,
    private val roomId: String,
    private val seatType: Int,
    private val invited: Int,
    private val isNewbieRoom: Boolean,
    private val isCampusRoom: Boolean,
    private val joinRoomByInvitation: Boolean,
    private val joinScene: Int,
    private val reportInfo: LobbyReportInfo,
    private val enterSource: String,
    private val enterActivity: String,
) : (() -> Unit) {
    override fun invoke() {
        // Nothing to do while a room is already loading.
        if (RoomManagerImpl.isLoadingRoom.get()) {
            return
        }
        // The confirmation callback runs before the join starts, and it is skipped along with the
        // join while a load is in progress.
        onJoinRoomWithRejoinConfirmed()
        // Every held value is passed in constructor order, so a new parameter has to be added to
        // both this class and the call.
        RoomProvider.launchJoinRoom(
            coroutineScope,
            provider,
            context,
            onJoinSuccess,
            onJoinFailed,
            gameId,
            roomId,
            seatType,
            invited,
            isNewbieRoom,
            isCampusRoom,
            joinRoomByInvitation,
            joinScene,
            reportInfo,
            enterSource,
            enterActivity
        )
    }
}
